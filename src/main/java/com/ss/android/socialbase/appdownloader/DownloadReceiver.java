/*
 * Handles a fixed set of broadcast actions in two ways. The first two actions are forwarded as a
 * service start to DownloadHandlerService after a two-second delay, carrying the same action. The
 * other two read a package name from the intent data and do their work on a background executor.
 * That work notifies the delete handler, then finds the first successful download of one MIME type
 * whose package matches. For that download it fires a notification event, refreshes its
 * notification and may report the app removed. One second later it handles a redirected save path.
 * Both delays go through the main-looper handler created in the constructor.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ss.android.socialbase.appdownloader.depend.DeleteHandler;
import com.ss.android.socialbase.appdownloader.depend.DialogFactoryProvider;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.logger.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.notification.TaskNotification;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.util.DownloadUtils;

import java.util.List;

public class DownloadReceiver extends BroadcastReceiver {
    /**
     * Masked character table read only through decode, where each string is a start/end slice
     * unmasked with its own key.
     */
    private static short[] ENCODED = {32570, 32565, 32575, 32553, 32564, 32562, 32575, 32629, 32562, 32565, 32559, 32574,
            32565, 32559, 32629, 32570, 32568, 32559, 32562, 32564, 32565, 32629, 32537, 32532, 32532, 32527, 32516,
            32536, 32532, 32534, 32523, 32535, 32542, 32527, 32542, 32543, 31505, 31526, 31520, 31526, 31530, 31541,
            31526, 31527, 31587, 31521, 31537, 31532, 31522, 31527, 31520, 31522, 31536, 31543, 31587, 31530, 31533,
            31543, 31526, 31533, 31543, 31587, 31525, 31532, 31537, 31587, 31522, 31533, 31527, 31537, 31532, 31530,
            31527, 31597, 31530, 31533, 31543, 31526, 31533, 31543, 31597, 31522, 31520, 31543, 31530, 31532, 31533,
            31597, 31489, 31500, 31500, 31511, 31516, 31488, 31500, 31502, 31507, 31503, 31494, 31511, 31494, 31495,
            31569, 31582, 31572, 31554, 31583, 31577, 31572, 31518, 31577, 31582, 31556, 31573, 31582, 31556, 31518,
            31569, 31571, 31556, 31577, 31583, 31582, 31518, 31613, 31605, 31604, 31609, 31601, 31599, 31613, 31615,
            31589, 31614, 31588, 31605, 31604, 29973, 29986, 29988, 29986, 29998, 30001, 29986, 29987, 30055, 29989,
            30005, 29992, 29990, 29987, 29988, 29990, 30004, 30003, 30055, 29998, 29993, 30003, 29986, 29993, 30003,
            30055, 29985, 29992, 30005, 30055, 29990, 29993, 29987, 30005, 29992, 29998, 29987, 30057, 29998, 29993,
            30003, 29986, 29993, 30003, 30057, 29990, 29988, 30003, 29998, 29992, 29993, 30057, 29962, 29954, 29955,
            29966, 29958, 29976, 29962, 29960, 29970, 29961, 29971, 29954, 29955, 22150, 22153, 22147, 22165, 22152,
            22158, 22147, 22217, 22158, 22153, 22163, 22146, 22153, 22163, 22217, 22150, 22148, 22163, 22158, 22152,
            22153, 22217, 22199, 22182, 22180, 22188, 22182, 22176, 22178, 22200, 22182, 22179, 22179, 22178, 22179,
            22294, 22297, 22291, 22277, 22296, 22302, 22291, 22361, 22302, 22297, 22275, 22290, 22297, 22275, 22361,
            22294, 22292, 22275, 22302, 22296, 22297, 22361, 22311, 22326, 22324, 22332, 22326, 22320, 22322, 22312,
            22309, 22322, 22311, 22331, 22326, 22324, 22322, 22323, 4736, 4779, 4787, 4778, 4776, 4779, 4773, 4768,
            4758, 4769, 4775, 4769, 4781, 4786, 4769, 4790};
    /**
     * Log tag, decoded once when the class is initialised.
     */
    public static String TAG = decode(275, 291, 4804);
    /**
     * Bound to the main looper, so delayed runnables run on the main thread even when posted from
     * the executor thread below.
     */
    public Handler mainHandler;

    public DownloadReceiver() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Static accessor for a given receiver's handler.
     */
    public static Handler getHandler(DownloadReceiver receiver) {
        return receiver.mainHandler;
    }

    @Override
    public void onReceive(final Context context,	final Intent intent) {
        // Null inputs end the call without any work.
        if (context == null || intent == null) {
            return;
        }

        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // The callback may be null, and a null callback lets the first action through
        // unconditionally.
        DialogFactoryProvider tipsDialog = AppDownloadServiceLocator.getInstance().getCallback();
        // The first action is forwarded only when no callback is registered or the callback's
        // shouldHandle returns true.
        if (action.equals(decode(0, 36, 32603)) && (tipsDialog == null || tipsDialog.shouldHandle())) {
            if (DownloadLogger.isDebug()) {
                DownloadLogger.debug(TAG, decode(36, 102, 31555));
            }
            startHandlerService(context, action);
        } else if (action.equals(decode(102, 137, 31536)) ){
            if (DownloadLogger.isDebug()) {
                DownloadLogger.debug(TAG, decode(137, 202, 30023));
            }
            startHandlerService(context, action);
        }else if(action.equals(decode(202, 237, 22247))||action.equals(decode(237, 275, 22391))){
                AppContextProvider.getThreadExecutor().execute(new Runnable() {
                    // Separate masked table for this runnable, decoded by its own decode method.
                    private static short[] ENCODED = {-17269, -17254, -17254, -17274, -17277, -17271, -17269, -17250, -17277,
                            -17275, -17276, -17211, -17252, -17276, -17266, -17212, -17269, -17276, -17266, -17256,
                            -17275, -17277, -17266, -17212, -17254, -17269, -17271, -17279, -17269, -17267, -17265,
                            -17209, -17269, -17256, -17271, -17278, -17277, -17252, -17265, -24726, -24723, -24720,
                            -24713, -24734, -24721, -24721, -24740, -24718, -24714, -24730, -24714, -24730, -24740,
                            -24730, -24723, -24734, -24735, -24721, -24730};

                    @Override
                    public void run() {
                        // Without data there is no package name to match, so nothing happens.
                        Uri data = intent.getData();
                        if(data == null) {
                            return;
                        }
                        // For a URI of the form scheme:value this yields value, which is then
                        // compared against each download's package.
                        String packageName = data.getSchemeSpecificPart();

                        // The delete handler is notified first, whether or not any matching
                        // download exists.
                        DeleteHandler notificationHandler = AppDownloadServiceLocator.getInstance().getNotificationHandler();
                        if (notificationHandler != null) {
                            notificationHandler.handle(context, packageName);
                        }

                        // Only successful downloads of the decoded MIME type are scanned, and a
                        // null list ends the work.
                        List<DownloadInfo> downloadInfos = Downloader.getInstance(context).getSuccessedDownloadInfosWithMimeType(decode(0, 39, -17174));
                        if (downloadInfos == null) {
                            return;
                        }

                        for (int i = 0; i < downloadInfos.size(); i++) {

                            DownloadInfo downloadInfo = downloadInfos.get(i);

                            // Null entries and downloads of other packages are skipped.
                            if (downloadInfo == null || !AppInstaller.isSamePackage(downloadInfo, packageName)) {
                                continue;
                            }

                            DownloadNotificationListener listener = Downloader.getInstance(context).getDownloadNotificationEventListener(downloadInfo.getId());
                            // Event 9 is sent only when a listener exists and its flags enable
                            // events.
                            if (listener != null && DownloadUtils.isEventEnabled(listener.getEventFlags())) {
                                listener.onNotificationEvent(9, downloadInfo, packageName, "");
                            }
                            // Refreshes the download's existing notification, if one is
                            // registered, with null and false arguments.
                            TaskNotification taskHandler = DownloadNotificationManager.getInstance().getNotification(downloadInfo.getId());
                            if (taskHandler != null) {
                                taskHandler.refresh(null, false);
                            }

                            DownloadSettings downloadInfoWrapper = DownloadSettings.obtain(downloadInfo.getId());
                            // The per-download setting must equal 1 to report removal, and when it
                            // is absent the default of 0 leaves it off.
                            boolean settingEnabled = downloadInfoWrapper.optInt(decode(39, 59, -24829), 0) == 1;
                            if (settingEnabled) {
                                ActivityTracker.getInstance().onAppRemoved(downloadInfo, packageName);
                            }

                            // The save-path work waits one second on the main handler, then hops
                            // back to the executor so the file work stays off the main thread.
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppContextProvider.getThreadExecutor().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Any failure here is printed and swallowed, so it
                                            // cannot crash the executor thread.
                                            try {
                                                if (downloadInfo.isSavePathRedirected()) {
                                                    DownloadUtils.handleRedirectedSavePath(downloadInfo);
                                                }
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }, 1000);
                            // Stops after the first matching download, so at most one download is
                            // processed per broadcast.
                            break;
                        }

                    }

                    // Decodes an XOR-masked slice of this class's ENCODED table.
                    private static String decode(int start, int end, int key) {
                        // Result length is end minus start, for example slice 0 to 36 gives 36
                        // chars. Each char is the table entry XOR the key. An end past the table
                        // throws ArrayIndexOutOfBoundsException, and start greater than end throws
                        // NegativeArraySizeException.
                        char[] chars = new char[end - start];
                        for (int i = 0; i < end - start; i++) {
                            chars[i] = (char) (ENCODED[start + i] ^ key);
                        }
                        return new String(chars);
                    }
                });
        }
    }
    private void startHandlerService(final Context context, final String action) {
        // When delayed start is disabled the action is dropped, and no immediate start is
        // attempted instead.
        if(!AppContextProvider.isDelayedStartEnabled()){
            return;
        }
        // Posted to run two seconds later on the main thread.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception from building the intent or starting the service is printed and
                // swallowed.
                try {
                    Intent realIntent = new Intent(context, DownloadHandlerService.class);
                    realIntent.setAction(action);
                    context.startService(realIntent);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }, 2000);
    }

    // Decodes an XOR-masked slice of ENCODED.
    private static String decode(int start, int end, int key) {
        // Same slice-and-XOR scheme as the inner decode: output length is end minus start, and
        // each char is ENCODED[start + i] XOR key.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }
}
