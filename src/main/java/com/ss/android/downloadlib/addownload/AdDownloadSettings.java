package com.ss.android.downloadlib.addownload;

import android.content.Context;

import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.store.DownloadModelManager;
import com.ss.android.downloadlib.jump.JsonUtils;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

import java.io.File;

/**
 * What the library does when a finished package lacks the storage its install needs.
 */
public class AdDownloadSettings {
    /**
     * A shortage up to this many bytes (the host's setting, 0 by default) is let pass.
     */
    public static long getSpaceGapThreshold() {
        return DownloadContext.getSettings().optLong("space_gap_threshold", 0L);
    }

    /**
     * Tells the host's storage handler about the ad of the download.
     */
    public static void onSpaceShortage(int downloadId) {
        AdDownloadInfo info = DownloadModelManager.getInstance().getAdModelByPosition(downloadId);
        if (info != null && DownloadContext.getStorageErrorHandler() != null) {
            DownloadContext.getStorageErrorHandler().onStorageError(info.getAdId());
        }
    }

    public static JSONObject buildEventExtra(String scene) {
        JSONObject extra = new JSONObject();
        JsonUtils.put(extra, "scene", scene);
        return extra;
    }

    /**
     * Deletes the files of other finished downloads of the same kind whose apps are installed,
     * until the bytes are free; true when they are.
     */
    public static boolean tryCleanSpace(DownloadInfo info, long bytes) {
        Context context = DownloadContext.getContext();
        long freed = 0;
        for (DownloadInfo other : Downloader.getInstance(context).getSuccessedDownloadInfosWithMimeType(info.getMimeType())) {
            if (freed >= bytes) {
                break;
            }
            File file = new File(other.getTargetFilePath());
            if (other.getId() != info.getId() && JsonUtils.isAppInstalled(context, other.getPackageName()) && file.isFile()) {
                long length = file.length();
                if (file.delete()) {
                    freed += length;
                }
            }
        }
        return freed >= bytes;
    }
}
