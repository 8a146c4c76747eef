/*
 * Receives download and install status callbacks and routes each status to reporting, error
 * handling, delayed checks and storage monitoring. onInstallEvent forwards into onDownloadEvent.
 * onDownloadEvent first looks up the ad record for the DownloadInfo and drops events that have
 * none. Status -1 goes through failure handling, 2001 and 11 schedule delayed checks, and -3 marks
 * a start. Failures from lack of space may post toasts through mainHandler and may queue work on
 * the cached executor through submitAdTask. After a status-11 event for an unfinished record,
 * monitorStorageSpace registers a callback that rechecks space on every onActive until it
 * unregisters.
 */
package com.ss.android.downloadlib;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.AdDownloadSettings;
import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.downloadlib.addownload.task.DownloadInfoTask;
import com.ss.android.downloadlib.addownload.store.DownloadModelManager;
import com.ss.android.downloadlib.database.DownloadEventReporter;
import com.ss.android.downloadlib.jump.DownloadJsonReporter;
import com.ss.android.downloadlib.jump.DownloadSettingsHelper;
import com.ss.android.downloadlib.jump.JsonUtils;
import com.ss.android.socialbase.appdownloader.depend.DownloadCallbackProvider;
import com.ss.android.socialbase.downloader.callback.DownloadCallbackRegistry;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.logger.DownloadLogger;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.util.NetworkUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

public class DownloadStatusHandler implements DownloadCallbackProvider {
    public static String logTag = "c";
    /**
     * Table read by the static decryptString. Each string a caller needs is one contiguous slice
     * paired with its own key, so the slice bounds passed by callers must stay in step with this
     * layout.
     */
    private static short[] scrambledChars = {3822, 3813, 3837, 3812, 3814, 3813, 3819, 3822, 3797, 3820, 3819, 3811, 3814, 3823,
            3822, 3080, 3091, 3101, 3087, 3080, 3107, 3083, 3093, 3080, 3092, 3091, 3081, 3080, 3107, 3090, 3097, 3080,
            3083, 3091, 3086, 3095, 9875, 9880, 9856, 9881, 9883, 9880, 9878, 9875, 9896, 9873, 9878, 9886, 9883, 9874,
            9875, 9896, 9873, 9880, 9861, 9896, 9860, 9863, 9878, 9876, 9874, 9903, 9892, 9916, 9893, 9895, 9892, 9898,
            9903, 9876, 9896, 9898, 9893, 9876, 9913, 9902, 9912, 9919, 9898, 9913, 9919, 8502, 8493, 8490, 8498, 8474,
            8491, 8490, 8474, 8480, 8491, 8490, 8496, 8482, 8493, 8474, 8502, 8501, 8484, 8486, 8480, 8474, 8497, 8490,
            8484, 8502, 8497, 4090, 4071, 4092, 4090, 4079, 4075, 4086, 4080, 4081, 4032, 4082, 4076, 4088, 4032, 4083,
            4090, 4081, 4088, 4075, 4087, 7261, 7260, 7283, 7234, 7234, 7286, 7261, 7237, 7260, 7262, 7261, 7251, 7254,
            7295, 7261, 7260, 7259, 7238, 7261, 7232, 7265, 7255, 7260, 7254};
    /**
     * Bound to the main looper, so toast runnables posted from whatever thread delivers the event
     * run on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * An install's outcome (11 when the file was read for its install, else the failure's code) is
     * routed like a download status.
     */
    @Override
    public void onInstallEvent(DownloadInfo info, BaseException exception, int code) {
        onDownloadEvent(info, exception, code);
    }

    @Override
    public void onDownloadEvent(final DownloadInfo info, BaseException exception, int status) {
        if (info == null) {
            return;
        }
        // This log is written before the ad-record lookup, so it appears even for failed downloads
        // that have no ad record.
        if (status == -1 && exception != null) {
            JSONObject logExtra = new JSONObject();
            DownloadJsonReporter.appendBasicInfo(info, logExtra);
            AdDownloadManager.buildDownloadInfoJson(logExtra, info);
            String logExtraStr = logExtra.toString();
            DownloadLogger.log(decryptString(0, 15, 3722), logExtraStr);
        }
        // Downloads the model manager cannot map to an ad record stop here, so the reporting below
        // applies only to ad-backed downloads.
        final AdDownloadInfo downloadModel = DownloadModelManager.getInstance().findAdModelByDownloadInfo(info);
        if (downloadModel == null) {
            return;
        }

        try {
            switch (status) {
                case -1:
                    // the reporter gets the exception with a shortened message, the error handler the original one
                    BaseException reportedException = null;
                    if (exception != null) {
                        DownloadSettings settings = DownloadSettings.obtain(info.getId());
                        String settingKey = decryptString(15, 36, 3196);
                        // The setting defaults to 0, so the fixed toast (type 5) is posted only
                        // when the setting is 1 and the error code is exactly 1049.
                        if (settings.optInt(settingKey, 0) == 1) {
                            if (exception.getErrorCode() == 1049) {
                                mainHandler.post(new Runnable() {
                                    private short[] scrambledChars = {-11068, -12683, -12296, 20008, 15059, -9756, -10559, -12683,
                                            -12296, 15002, -12726};

                                    @Override
                                    public void run() {
                                        DownloadContext.getUiListener().showToast(5, DownloadContext.getContext(), null, decryptString(0, 11, -20188), null, 0);
                                    }

                                    // Same XOR scheme as the outer helper, but over this
                                    // runnable's own table; for example, slice 0 to 11 yields an
                                    // 11-character string.
                                    private String decryptString(int start, int end, int m) {
                                        char[] chars = new char[end - start];
                                        for (int i = 0; i < end - start; i++) {
                                            chars[i] = (char) (scrambledChars[i + start] ^ m);
                                        }
                                        return new String(chars);
                                    }
                                });
                            }
                        }
                        // On a space failure, the storage handler (if any) gets the ad id and one
                        // event is always sent. A second event and the submitAdTask call happen
                        // only when the record is not installed.
                        if (NetworkUtils.isInsufficientSpaceError(exception)) {
                            if (DownloadContext.getStorageErrorHandler() != null) {
                                DownloadContext.getStorageErrorHandler().onStorageError(downloadModel.getAdId());
                            }

                            DownloadEventReporter.getInstance().sendEvent(decryptString(36, 61, 9975), downloadModel);
                            if (!downloadModel.isInstalled()) {
                                DownloadEventReporter.getInstance().sendEvent(decryptString(61, 81, 9931), downloadModel);
                                submitAdTask(info);
                            }

                            // The fallback toast needs three things: no storage handler, or one
                            // that reports the toast unhandled; a model with showToast set; and
                            // the download's toast setting equal to 1.
                            if (DownloadContext.getStorageErrorHandler() == null || !DownloadContext.getStorageErrorHandler().isToastHandled()) {
                                final DownloadModel model = DownloadModelManager.getInstance().getModel(downloadModel.getAdId());
                                if (model != null && model.isShowToast()) {
                                    final DownloadSettings settings2 = DownloadSettings.obtain(info.getId());
                                    String toastSettingKey = decryptString(81, 107, 8517);
                                    if (settings2.optInt(toastSettingKey, 0) == 1) {
                                        mainHandler.post(new Runnable() {
                                            private short[] scrambledChars = {-22945, -22946, -22930, -22956, -22945, -22946, -22972,
                                                    -22954, -22951, -22930, -22974, -22975, -22960, -22958, -22956, -22930, -22971,
                                                    -22946, -22960, -22974, -22971, -22930, -22971, -22956, -22967, -22971, -11316,
                                                    -14880, -6084, -7220, -14050, 9872, -663, 16087, 19560, 14483, -8863, -14494,
                                                    -6294, -7447, 14513};

                                            @Override
                                            public void run() {
                                                // The toast text comes from the download's settings,
                                                // and a built-in default string is used when the key
                                                // is absent.
                                                String toastText = settings2.optString(decryptString(0, 26, -22991), decryptString(26, 41, -19612));
                                                DownloadContext.getUiListener().showToast(2, DownloadContext.getContext(), model, toastText, null, 0);
                                            }

                                            private String decryptString(int start, int end, int m) {
                                                char[] chars = new char[end - start];
                                                for (int i = 0; i < end - start; i++) {
                                                    chars[i] = (char) (scrambledChars[i + start] ^ m);
                                                }
                                                return new String(chars);
                                            }
                                        });
                                    }
                                }
                            }
                        }

                        JSONObject configFile = DownloadContext.getSettingsJson();
                        String lengthKey = decryptString(107, 127, 3999);
                        // The limit defaults to 500 when the settings JSON lacks the key. Only the
                        // message is cut; the error code is carried over unchanged.
                        int maxLogLength = configFile.optInt(lengthKey, 500);
                        String jsonMassage = NetworkUtils.truncate(exception.getMessage(), maxLogLength);
                        reportedException = new BaseException(exception.getErrorCode(), jsonMassage);
                    }
                    // reportedException stays null when the failure arrived without an exception,
                    // and the fail event is still sent.
                    DownloadEventReporter.getInstance().sendDownloadFailEvent(info, reportedException);

                    DownloadErrorHandler.getInstance().handleError(info, exception, "");
                    break;
                case 2001:
                    // 2001 is passed on unchanged as the check type, while status 11 below maps to
                    // check type 2000.
                    AdDownloadManager.getInstance().scheduleDelayedCheck(info, downloadModel, 2001);
                    break;
                case 11:
                    AdDownloadManager.getInstance().scheduleDelayedCheck(info, downloadModel, 2000);
                    // Monitoring is armed only while the record is not marked finished. The
                    // monitor sets finished itself once cleanup succeeds, and later status-11
                    // events then skip it.
                    if (!downloadModel.isFinished()) {
                        monitorStorageSpace(info, downloadModel);
                    }
                    break;
                case -3:
                    AdDownloadManager.onAdDownloadStarted(info, downloadModel);
                    break;

            }
        } catch (Exception e) {
            DownloadContext.getMonitor().reportException(e, decryptString(127, 151, 7218));
        }
    }

    /**
     * The space needed is 2.5 times the download's total bytes plus a reserve: the smaller of 500
     * MiB and a tenth of the data partition. This is checked once now, then again on each onActive
     * of the registered callback.
     */
    private void monitorStorageSpace(final DownloadInfo info, final AdDownloadInfo adInfo) {
        // -1 is passed as the fallback, and a result of -1 disables every comparison below, both
        // here and in the callback.
        final long storageFree = JsonUtils.getAvailableSpace(Environment.getDataDirectory(), -1L);
        long preLimitSpace = Math.min(500 * 1024 * 1024L, JsonUtils.getTotalSpace(Environment.getDataDirectory()) / 10L);
        final long totalSize = info.getTotalBytes();
        // Example: a 200 MiB download on a 16 GiB partition gives a reserve of min(500 MiB, 1.6
        // GiB) = 500 MiB, so 1000 MiB is needed. With 800 MiB free, the shortfall is 200 MiB.
        final double requestLimitSpace = totalSize * 2.5 + preLimitSpace;

        if (storageFree > -1 && totalSize > -1) {
            if (storageFree < requestLimitSpace) {
                // onSpaceShortage fires only when the shortfall is larger than the configured gap
                // threshold, not for every shortfall.
                if ((requestLimitSpace - storageFree) > AdDownloadSettings.getSpaceGapThreshold()) {
                    AdDownloadSettings.onSpaceShortage(info.getId());
                }
            }
        }

        // The callback captures the values computed above, so every later check compares the same
        // snapshot of free space rather than reading it again.
        DownloadCallbackRegistry.getInstance().register(new DownloadCallbackRegistry.DownloadCallback() {
            private short[] scrambledChars = {1263, 1256, 1269, 1266, 1255, 1258, 1258, 1241, 1256, 1257, 1241, 1251, 1256,
                    1257, 1267, 1249, 1262, 1241, 1269, 1270, 1255, 1253, 1251, 3880, 3879, 3886, 3882, 3877, 3860,
                    3896, 3899, 3882, 3880, 3886, 3860, 3874, 3877, 3896, 3903, 3882, 3879, 3879};

            @Override
            public void onInactive() {

            }

            @Override
            public void onActive() {
                // Stops monitoring, before any event is sent, as soon as shouldStopMonitor says so
                // for this record.
                if (JsonUtils.shouldStopMonitor(adInfo)) {
                    DownloadCallbackRegistry.getInstance().unregister(this);
                    return;
                }
                if (storageFree > -1 && totalSize > -1) {
                    if (storageFree < requestLimitSpace) {
                        DownloadEventReporter.getInstance().sendEventWithExtra(decryptString(23, 42, 3915),
                                AdDownloadSettings.buildEventExtra(decryptString(0, 23, 1158)), adInfo);
                        // The shortfall is cast to long. The callback is removed and the record
                        // marked finished only when tryCleanSpace reports success; otherwise the
                        // event and cleanup repeat on the next onActive.
                        if (AdDownloadSettings.tryCleanSpace(info, ((long) requestLimitSpace - storageFree))) {
                            DownloadCallbackRegistry.getInstance().unregister(this);
                            adInfo.setFinished(true);
                        }
                    }
                }
            }

            private String decryptString(int start, int end, int m) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (scrambledChars[i + start] ^ m);
                }
                return new String(chars);
            }
        });
    }

    /**
     * Queues a DownloadInfoTask on the cached executor only when multi-thread is enabled for this
     * download id; otherwise it returns without doing anything.
     */
    private void submitAdTask(@NonNull DownloadInfo info) {
        if (!DownloadSettingsHelper.isMultiThreadEnabled(info.getId())) {
            return;
        }
        ExecutorManager.getInstance().executeCached(new DownloadInfoTask(info));
    }

    /**
     * Builds a string from scrambledChars[start, end) by XORing each entry with m and narrowing
     * the result to char. The result is end minus start characters long, and end must not exceed
     * the table length.
     */
    private static String decryptString(int start, int end, int m) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (scrambledChars[i + start] ^ m);
        }
        return new String(chars);
    }
}
