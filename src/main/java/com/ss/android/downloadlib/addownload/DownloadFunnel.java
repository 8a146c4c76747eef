/*
 * Waits for an asynchronous boolean result and turns it into funnel events and fallback actions on
 * a DownloadTask2. waitForResult schedules a callback with CallbackManager using the timeout from
 * settings, and that callback passes the result to handleFunnelResult with the same task, type and
 * model. Types 4, 5 and 7 cover the click fallback, the download fallback and the pending-runnable
 * cases, and recordFunnel reports each outcome. pendingTasks holds runnables keyed by model id; in
 * this class they are only taken out, in the type-7 case.
 */
package com.ss.android.downloadlib.addownload;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.AdDownloadManager2;
import com.ss.android.downloadlib.database.DownloadEventReporter;
import com.ss.android.downloadlib.dispatch.DownloadCallback;
import com.ss.android.downloadlib.dispatch.CallbackManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.concurrent.ConcurrentHashMap;

public class DownloadFunnel {

    public static String TAG = "c";

    public static volatile DownloadFunnel instance = null;

    // XOR-masked string data, read through decode()
    private static short[] ENCODED_STRINGS = {8774, 8770, 8798, 8788, 8796, 8808, 8790, 8775, 8775, 8808, 8788, 8799, 8786, 8788,
            8796, 8808, 8798, 8793, 8771, 8786, 8773, 8793, 8790, 8795};

    /**
     * Keyed by model id; an entry is removed when its type-7 result arrives, whatever that result
     * is.
     */
    public ConcurrentHashMap<Long, Runnable> pendingTasks = null;

    public static DownloadFunnel getInstance() {
        if (instance == null) {
            synchronized (DownloadFunnel.class) {
                if (instance == null) {
                    instance = new DownloadFunnel();
                }
            }
        }
        return instance;
    }

    public DownloadFunnel() {
        pendingTasks = new ConcurrentHashMap<>();
    }

    public long getTimeout() {
        // Defaults to 1200 when the setting is absent; this value is the timeout given to
        // CallbackManager.schedule.
        return DownloadContext.getDownloadSettings().optLong(decode(0, 24, 8759), 1200);
    }

    /**
     * model must not be null, because getId is called after the instanceof check no matter what.
     * Any type other than 4, 5 or 7 only sets the funnel type.
     */
    public void handleFunnelResult(DownloadTask2 downloadController, boolean result, int type, DownloadModel model) {
        if (model instanceof AdDownloadModel) {
            ((AdDownloadModel) model).setFunnelType(3);
        }
        long downloadId = model.getId();
        switch (type) {
            case 4:
                // A false result falls back to handleClick(false); a true result is only recorded.
                // Click outcomes are recorded with type 2 and the other cases with type 1.
                if (!result) {
                    recordFunnel(downloadId, false, 2);
                    downloadController.handleClick(false);
                } else {
                    recordFunnel(downloadId, true, 2);
                }
                break;
            case 5:
                if (!result) {
                    recordFunnel(downloadId, false, 1);
                    downloadController.handleDownload(false);
                } else {
                    recordFunnel(downloadId, true, 1);
                }
                break;
            case 7:
                // Removed before the result is checked, so the runnable is dropped on success and
                // posted at most once on failure.
                Runnable runnable = pendingTasks.remove(downloadId);
                if (result) {
                    // On success a click event is sent as well, and the return skips the failure
                    // recording below.
                    DownloadEventReporter.getInstance().sendClickEvent(downloadId, 1);
                    recordFunnel(downloadId, true, 1);
                    return;
                }
                if (runnable != null) {
                    AdDownloadManager2.getInstance().getHandler().post(runnable);
                }
                recordFunnel(downloadId, false, 1);
                break;
        }
    }

    private void recordFunnel(long downloadId, boolean funnel, int type) {
        DownloadEventReporter.getInstance().sendQuickAppEvent(downloadId, funnel, type);
        // Only a successful outcome notifies the event listener, passing null for every argument
        // except the final 3.
        if (funnel) {
            DownloadContext.getEventListener().handle(null, null, null, null, null, 3);
        }
    }

    /**
     * The parameters are final so the anonymous callback can capture them and pass them on when
     * the result arrives.
     */
    public void waitForResult(final DownloadTask2 downloadController, final int type, final DownloadModel model) {
        CallbackManager.getInstance().schedule(new DownloadCallback() {
            @Override
            public void onResult(boolean result) {
                handleFunnelResult(downloadController, result, type, model);
            }
        }, getTimeout());
    }

    public static boolean isNotDownloading(DownloadInfo info) {
        // A null info, or a status of 0 or -4, all count as not downloading.
        if (info == null || info.getStatus() == 0 || info.getStatus() == -4) {
            return true;
        }
        return false;
    }

    // Unmasks the characters in [start, end) of ENCODED_STRINGS with the given key
    private static String decode(int start, int end, int key) {
        // Gives end - start characters, each its table entry XORed with key, so decode(0, 24, ...)
        // yields 24 characters.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED_STRINGS[start + index] ^ key);
        }
        return new String(chars);
    }
}
