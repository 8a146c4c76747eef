/*
 * When a settings flag equals 1, deletes a download's saved file and clears its stored downloader
 * data on the calling thread. It then posts to the main thread a Runnable that shows a toast and
 * resets the DownloadTask2 registered for the same URL. The handler is created on the first clean
 * and reused after that. The Runnable carries its own masked table and decode, so its toast text
 * is resolved only when it runs.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.downloadlib.AdDownloadManager2;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

public class DownloadCleaner {

    public static volatile DownloadCleaner instance = null;

    // XOR-masked string data, read through decode()
    private static short[] ENCODED_STRINGS = {6099, 6106, 6087, 6103, 6108, 6097, 6122, 6108, 6107, 6083, 6100, 6105, 6108, 6097,
            6081, 6096, 6122, 6097, 6106, 6082, 6107, 6105, 6106, 6100, 6097, 6122, 6099, 6108, 6105, 6096, 6122, 6108,
            6107, 6086, 6081, 6100, 6105, 6105};

    /**
     * Stays null until the first enabled cleanDownload with a non-null model.
     */
    public Handler handler = null;

    public static DownloadCleaner getInstance() {
        if (instance == null) {
            synchronized (DownloadCleaner.class) {
                if (instance == null) {
                    instance = new DownloadCleaner();
                }
            }
        }
        return instance;
    }

    public boolean isCleanEnabled() {
        // The setting defaults to 0, so cleaning is off unless the value is exactly 1.
        return DownloadContext.getDownloadSettings().optInt(decode(0, 38, 6069), 0) == 1;
    }

    public void cleanDownload(Context context, DownloadInfo model) {
        if (!isCleanEnabled()) {
            return;
        }
        if (model == null) {
            return;
        }

        try {
            // Deleted only if the path is an existing regular file; any exception is printed and
            // caught, so clearing the stored data still goes ahead.
            File file = new File(model.getSavePath(), model.getName());
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        // Copied into a final local so the Runnable can still find the task after the download
        // data has been cleared.
        final String url = model.getUrl();
        // Runs before the post, so the toast and the task reset always follow the clearing.
        Downloader.getInstance(context).clearDownloadData(model.getId());
        handler.post(new Runnable() {
            // XOR-masked string data, read through decode()
            private short[] encodedStrings = {-6739, 9435, -3433, 9859, 21674, 8273, 14955, 8307, 21671};

            @Override
            public void run() {
                DownloadContext.getUiFactory().showToast(3, DownloadContext.getContext(), null, decode(0, 9, -21594), null, 0);
                DownloadTask2 downloadController = AdDownloadManager2.getInstance().getTaskByUrl(url);
                // If no task is registered for the URL, only the toast is shown.
                if (downloadController != null) {
                    downloadController.resetDownloadState();
                }
            }

            // Works like the outer decode but reads this Runnable's own table; the negative keys
            // still work because the cast to char keeps only the low 16 bits of the XOR.
            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encodedStrings[start + index] ^ key);
                }
                return new String(chars);
            }
        });

    }

    // Unmasks the characters in [start, end) of ENCODED_STRINGS with the given key
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED_STRINGS[start + index] ^ key);
        }
        return new String(chars);
    }

}
