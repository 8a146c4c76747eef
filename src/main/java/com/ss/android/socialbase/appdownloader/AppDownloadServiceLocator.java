/*
 * Serves as the process-wide entry point of the app-download layer, reached through the lazily
 * created singleton from getInstance. Setup runs through initialize, which is guarded by static
 * flags. It stores the app context and registers a broadcast receiver and a retry scheduler.
 * startDownload turns a DownloadRequestBuilder into a DownloadTask by filling defaults for name,
 * title, MIME type, save path, headers, settings and listeners, then starts it at once or behind a
 * permission dialog. findDownloadInfo looks up an existing record across several directories in a
 * fixed order. Every string constant is rebuilt at run time by decode from ENCODED_STRINGS.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.ss.android.socialbase.appdownloader.depend.AppInstallHandler;
import com.ss.android.socialbase.appdownloader.depend.DeleteHandler;
import com.ss.android.socialbase.appdownloader.depend.DialogCallback;
import com.ss.android.socialbase.appdownloader.depend.DialogFactoryProvider;
import com.ss.android.socialbase.appdownloader.depend.DownloadCallbackProvider;
import com.ss.android.socialbase.appdownloader.depend.FileUriProvider;
import com.ss.android.socialbase.appdownloader.depend.JumpHandler;
import com.ss.android.socialbase.appdownloader.depend.NotificationEventCallback;
import com.ss.android.socialbase.appdownloader.depend.StorageUtil;
import com.ss.android.socialbase.appdownloader.dialog.DialogDownloadListener;
import com.ss.android.socialbase.appdownloader.dialog.NotificationIconCache;
import com.ss.android.socialbase.appdownloader.dialog.PermissionDialogHelper;
import com.ss.android.socialbase.appdownloader.receiver.AppDownloadReceiver;
import com.ss.android.socialbase.appdownloader.util.AppUtil;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.depend.DownloadDepend;
import com.ss.android.socialbase.downloader.depend.DownloadEventListener;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.ServiceEventListener;
import com.ss.android.socialbase.downloader.depend.StringResolver;
import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.impls.NetworkRetryScheduler;
import com.ss.android.socialbase.downloader.logger.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.monitor.MonitorReporter;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.util.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 下载组件全局上下文
 * 框架的入口中心
 */
public class AppDownloadServiceLocator {

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a reference to an
     * object whose construction other threads cannot yet see.
     */
    public static volatile AppDownloadServiceLocator instance;

    /**
     * 编码后的字符串数据，通过 {@link #decode(int, int, int)} 取出
     */
    private static short[] ENCODED_STRINGS = {6931, 6965, 6947, 6964, 7019, 6919, 6945, 6947, 6952, 6962, 9941, 9924, 9924, 9944,
            9949, 9943, 9941, 9920, 9949, 9947, 9946, 9883, 9922, 9946, 9936, 9882, 9941, 9946, 9936, 9926, 9947, 9949,
            9936, 9882, 9924, 9941, 9943, 9951, 9941, 9939, 9937, 9881, 9941, 9926, 9943, 9948, 9949, 9922, 9937, 355,
            364, 358, 368, 365, 363, 358, 300, 364, 359, 374, 300, 353, 365, 364, 364, 300, 321, 333, 332, 332, 327,
            321, 342, 331, 340, 331, 342, 347, 349, 321, 330, 323, 332, 325, 327, 1480, 1479, 1485, 1499, 1478, 1472,
            1485, 1415, 1472, 1479, 1501, 1484, 1479, 1501, 1415, 1480, 1482, 1501, 1472, 1478, 1479, 1415, 1515, 1510,
            1510, 1533, 1526, 1514, 1510, 1508, 1529, 1509, 1516, 1533, 1516, 1517, 5900, 5891, 5897, 5919, 5890, 5892,
            5897, 5955, 5918, 5918, 5955, 5892, 5891, 5913, 5896, 5891, 5913, 5955, 5900, 5902, 5913, 5892, 5890, 5891,
            5955, 5929, 5922, 5946, 5923, 5921, 5922, 5932, 5929, 5938, 5934, 5922, 5920, 5949, 5921, 5928, 5945, 5928,
            3146, 3141, 3151, 3161, 3140, 3138, 3151, 3077, 3138, 3141, 3167, 3150, 3141, 3167, 3077, 3146, 3144, 3167,
            3138, 3140, 3141, 3077, 3195, 3178, 3176, 3168, 3178, 3180, 3182, 3188, 3178, 3183, 3183, 3182, 3183, 6044,
            6035, 6041, 6031, 6034, 6036, 6041, 6099, 6036, 6035, 6025, 6040, 6035, 6025, 6099, 6044, 6046, 6025, 6036,
            6034, 6035, 6099, 6061, 6076, 6078, 6070, 6076, 6074, 6072, 6050, 6063, 6072, 6061, 6065, 6076, 6078, 6072,
            6073, 311, 294, 292, 300, 294, 288, 290, 5384, 5383, 5389, 5403, 5382, 5376, 5389, 5447, 5376, 5383, 5405,
            5388, 5383, 5405, 5447, 5384, 5386, 5405, 5376, 5382, 5383, 5447, 5412, 5420, 5421, 5408, 5416, 5430, 5412,
            5414, 5436, 5415, 5437, 5420, 5421, 7629, 7618, 7623, 7630, 14, 65, 80, 75, 6505, 6520, 6520, 6500, 6497,
            6507, 6505, 6524, 6497, 6503, 6502, 6439, 6526, 6502, 6508, 6438, 6505, 6502, 6508, 6522, 6503, 6497, 6508,
            6438, 6520, 6505, 6507, 6499, 6505, 6511, 6509, 6437, 6505, 6522, 6507, 6496, 6497, 6526, 6509, 6426, 6413,
            6427, 6429, 6405, 6413, 6455, 6428, 6409, 6427, 6403, 6455, 6407, 6430, 6413, 6426, 6426, 6401, 6412, 6413,
            6455, 6427, 6413, 6428, 6428, 6401, 6406, 6415, 6427, 2784, 2786, 2793, 2788, 2795, 2804, 2770, 2795, 2786,
            2815, 2798, 2792, 5476, 5488, 5489, 5482, 5466, 5484, 5483, 5494, 5489, 5476, 5481, 5481, 5466, 5490, 5484,
            5489, 5485, 5466, 5483, 5482, 5489, 5484, 5475, 5484, 5478, 5476, 5489, 5484, 5482, 5483, 1315, 1335, 1334,
            1325, 1309, 1323, 1324, 1329, 1334, 1315, 1326, 1326, 1309, 1333, 1323, 1334, 1322, 1325, 1335, 1334, 1309,
            1324, 1325, 1334, 1323, 1316, 1323, 1313, 1315, 1334, 1323, 1325, 1324, 1643, 1632, 1647, 1644, 1634, 1643,
            1617, 1632, 1633, 1658, 1639, 1640, 1639, 1645, 1647, 1658, 1639, 1633, 1632, 1617, 1659, 1639, 2638, 2639,
            2644, 2633, 2630, 2633, 2627, 2625, 2644, 2633, 2639, 2638, 2560, 2640, 2629, 2642, 2637, 2633, 2643, 2643,
            2633, 2639, 2638, 2560, 2638, 2629, 2629, 2628, 2560, 2638, 2639, 2644, 2560, 2642, 2629, 2641, 2645, 2629,
            2643, 2644, 2572, 2560, 2643, 2644, 2625, 2642, 2644, 2560, 2628, 2639, 2647, 2638, 2636, 2639, 2625, 2628,
            2560, 2586, 6352, 6357, 6357, 6389, 6366, 6342, 6367, 6365, 6366, 6352, 6357, 6373, 6352, 6338, 6362, 1564,
            1561, 1561, 1629, 1561, 1554, 1546, 1555, 1553, 1554, 1564, 1561, 1629, 1545, 1564, 1550, 1558, 1629, 1560,
            1551, 1551, 1554, 1551, 1607, 1624, 1550, 9407, 9405, 9388, 9351, 9404, 9399, 9391, 9398, 9396, 9399, 9401,
            9404, 9351, 9393, 9398, 9406, 9399, 9351, 9402, 9377, 9351, 9396, 9393, 9387, 9388, 3688, 3690, 3707, 3662,
            3711, 3711, 3659, 3680, 3704, 3681, 3683, 3680, 3694, 3691, 3654, 3681, 3689, 3680, 3631, 3690, 3709, 3709,
            3680, 3709, 3637, 3626, 3708, 6698, 6757, 6772, 6767, 6219, 6234, 6234, 6214, 6211, 6217, 6219, 6238, 6211,
            6213, 6212, 6149, 6236, 6212, 6222, 6148, 6219, 6212, 6222, 6232, 6213, 6211, 6222, 6148, 6234, 6219, 6217,
            6209, 6219, 6221, 6223, 6151, 6219, 6232, 6217, 6210, 6211, 6236, 6223, 414, 399, 399, 403, 406, 412, 414,
            395, 406, 400, 401, 464, 393, 401, 411, 465, 414, 401, 411, 397, 400, 406, 411, 465, 399, 414, 412, 404,
            414, 408, 410, 466, 414, 397, 412, 407, 406, 393, 410, 3685, 3700, 3700, 3688, 3693, 3687, 3685, 3696, 3693,
            3691, 3690, 3627, 3698, 3690, 3680, 3626, 3685, 3690, 3680, 3702, 3691, 3693, 3680, 3626, 3700, 3685, 3687,
            3695, 3685, 3683, 3681, 3625, 3685, 3702, 3687, 3692, 3693, 3698, 3681, 3058, 3043, 3041, 3049, 3043, 3045,
            3047, 3037, 3044, 3054, 3043, 3045, 3037, 3041, 3053, 3052, 3044, 3051, 3045, 884};

    /**
     * Built once at class initialization from a one-character slice (742 to 743) of
     * ENCODED_STRINGS; every log call in this class uses it as its tag.
     */
    public static String logTag = decode(742, 743, 784);

    /**
     * Static, so registration is tracked per loaded class rather than per instance. It turns true
     * only after all three registerReceiver calls in registerDownloadReceiver return without
     * throwing.
     */
    public static boolean receiverRegistered = false;
    /**
     * Set at the end of initialize, so any later initWithCallbacks call still stores its non-null
     * callbacks but skips the whole setup block.
     */
    public static boolean initialized = false;

    /**
     * Read lazily by the default ServiceEventListener built in startDownload, so a provider set
     * after a task is created still receives that task's events.
     */
    public DownloadCallbackProvider downloadCallback;
    public DeleteHandler notificationHandler;
    public DialogFactoryProvider callback;
    public DownloadEventListener eventListener;
    public DownloadDepend downloadDepend;
    /**
     * Set only through setSavePath and read only by getDefaultSavePath. startDownload falls back
     * to AppInstaller.getDefaultSavePath, not to this field, when the request has no save path.
     */
    public String defaultSavePath;
    /**
     * Created lazily in registerDownloadReceiver; the same receiver object is registered with all
     * three intent filters.
     */
    public DownloadReceiver downloadReceiver;
    public FileUriProvider requestConfig;
    public boolean inited = false;
    public JumpHandler jumpHandler;
    public StorageUtil appStateListener;
    public String appName;
    public AppInstallHandler downloadDialogListener;

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Double-checked locking: the first read avoids the lock on the common path, and the second
     * read inside the lock stops two racing threads from each creating an instance.
     */
    public static AppDownloadServiceLocator getInstance() {

        // Copying the volatile field into a local means the fast path does one volatile read
        // instead of two.
        AppDownloadServiceLocator locator = instance;
        if (locator == null) {
            synchronized (AppDownloadServiceLocator.class) {
                locator = instance;
                if (locator == null) {
                    instance = locator = new AppDownloadServiceLocator();
                }
            }
        }

        return locator;
    }

    public DeleteHandler getNotificationHandler() {
        return notificationHandler;
    }

    public DownloadCallbackProvider getDownloadCallback() {
        return downloadCallback;
    }

    public String getDefaultSavePath() {
        return defaultSavePath;
    }

    public FileUriProvider getRequestConfig() {
        return requestConfig;
    }

    /**
     * Reads an int setting whose key comes from decode, with a default of 1. A missing key
     * therefore counts as enabled, and any value other than 1, such as 0 or 2, counts as disabled.
     */
    public boolean isGlobalSettingEnabled() {
        return DownloadSettings.obtainGlobal().optInt(decode(723, 742, 2946), 1) == 1;
    }

    public AppInstallHandler getDownloadDialogListener() {
        return downloadDialogListener;
    }

    /**
     * 初始化方法.
     */
    @Deprecated
    public void initWithCallbacks(Context context, String appName, DialogFactoryProvider callback, DeleteHandler notificationHandler, DownloadCallbackProvider downloadCallback) {
        // A null argument leaves the previously stored handler in place rather than clearing it,
        // so callers can update one handler without resetting the others.
        if (callback != null) {
            this.callback = callback;
        }
        if (notificationHandler != null) {
            this.notificationHandler = notificationHandler;
        }
        if (downloadCallback != null) {
            this.downloadCallback = downloadCallback;
        }
        // Runs after the handlers are stored. Because initialize returns early once the static
        // flag is set, only the first call with a non-null context performs setup.
        initialize(context);
    }

    /**
     * Order matters: the app context must be stored before registerDownloadReceiver, which reads
     * it back through AppContextProvider.getAppContext(). A null context makes the whole method a
     * no-op and leaves initialized false, so a later call can still succeed.
     */
    private void initialize(Context context) {
        if(context == null || initialized) return;

        DownloadConstants.init(decode(10, 49, 9908));
        AppContextProvider.setAppContext(context);
        AppContextProvider.setAppUtil(new AppUtil());
        registerDownloadReceiver();
        registerRetryJobScheduler();
        // Reached even when receiver registration threw, because registerDownloadReceiver swallows
        // its own exceptions. In that case receiverRegistered stays false while initialized is
        // true.
        initialized = true;
    }

    /**
     * 启动下载任务并记录相关状态.
     *
     * @param downloadTask         下载任务
     * @param antiHijackErrorCode
     * @param isSavePathRedirected 是否需要重定向下载路径
     */
    private void runDownloadTask(DownloadTask downloadTask, int antiHijackErrorCode, boolean isSavePathRedirected) {
        // Shared by the dialog callbacks and the direct path in startDownload; a null task is
        // ignored silently.
        if(downloadTask == null) return;

        // The task is started before the anti-hijack code and the redirect flag are written onto
        // its DownloadInfo. Both writes are skipped when getDownloadInfo returns null.
        downloadTask.download();
        DownloadInfo downloadInfo = downloadTask.getDownloadInfo();
        if (downloadInfo != null) {
            downloadInfo.setAntiHijackErrorCode(antiHijackErrorCode);
        }
        // The redirect flag is written only when true, so a flag that is already true on an
        // existing record is never reset to false here.
        if (downloadInfo != null && isSavePathRedirected) {
            downloadInfo.setSavePathRedirected(isSavePathRedirected);
        }
    }

    private void registerDownloadReceiver() {
        // Static guard: once all three registrations succeed, later calls return without
        // registering the receiver again.
        if (receiverRegistered) {
            return;
        }
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadReceiver();
        }
        // Any exception from building the filters or registering is printed and swallowed.
        // receiverRegistered then stays false and initialize still completes.
        try {
            // First filter: three plain actions and no data scheme.
            IntentFilter actionFilter = new IntentFilter();
            actionFilter.addAction(decode(49, 85, 258));
            actionFilter.addAction(decode(85, 121, 1449));
            actionFilter.addAction(decode(121, 163, 5997));
            // Second filter: two actions limited to one data scheme, so only intents whose data
            // carries that scheme match.
            IntentFilter schemeFilter = new IntentFilter();
            schemeFilter.addAction(decode(163, 198, 3115));
            schemeFilter.addAction(decode(198, 236, 6141));
            schemeFilter.addDataScheme(decode(236, 243, 327));
            // Third filter: one action limited to a different data scheme.
            IntentFilter otherSchemeFilter = new IntentFilter();
            otherSchemeFilter.addAction(decode(243, 278, 5481));
            otherSchemeFilter.addDataScheme(decode(278, 282, 7595));
            AppContextProvider.getAppContext().registerReceiver(downloadReceiver, actionFilter);
            AppContextProvider.getAppContext().registerReceiver(downloadReceiver, schemeFilter);
            AppContextProvider.getAppContext().registerReceiver(downloadReceiver, otherSchemeFilter);
            receiverRegistered = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册网络重试任务
     */
    private void registerRetryJobScheduler(){
        // The retry listener is installed only on API 21 and above; on older devices this method
        // leaves NetworkRetryScheduler without a listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NetworkRetryScheduler.setListener(new NetworkRetryScheduler.RetryListener() {
                @Override
                public void onRetryScheduled(DownloadInfo info, long interval, boolean needOnlyWifi, int retryType) {
                    // Hands each retry request from NetworkRetryScheduler, with its interval,
                    // Wi-Fi-only flag and retry type, straight to RetryJobSchedulerService.
                    RetryJobSchedulerService.scheduleRetry(info, interval, needOnlyWifi, retryType);
                }
            });
        }
    }

    public void setSavePath(String filePath) {
        // Null or empty paths are ignored, so the previous default stays in place.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        this.defaultSavePath = filePath;
    }

    public DialogFactoryProvider getCallback() {
        return callback;
    }

    public List<DownloadInfo> getDownloadingInfos(Context context) {
        // Returns downloads that are still in progress, filtered by a MIME type string rebuilt by
        // decode.
        return Downloader.getInstance(context).getDownloadingDownloadInfosWithMimeType(decode(684, 723, 3588));
    }

    public List<DownloadInfo> getUncompletedDownloads(Context context) {
        // Same pattern as getDownloadingInfos but for incomplete downloads, with its own decoded
        // MIME type slice and key.
        return Downloader.getInstance(context).getUnCompletedDownloadInfosWithMimeType(decode(645, 684, 511));
    }

    /**
     * 根据下载状态执行对应的下载操作
     *
     * @param downloadStatus 下载状态
     */
    public void handleDownloadAction(Context context, int downloadId, int downloadStatus) {
        try {
            // Dispatch by status value. -4 and -1 restart, -3 installs with a listener, -2
            // resumes, and 1 to 5, 7 and 8 pause. 6, 0 and any other value do nothing. For
            // example, status 3 pauses the download and status -2 resumes it.
            switch (downloadStatus) {
                case -4:
                case -1:
                    Downloader.getInstance(context).restart(downloadId);
                    break;
                case -3:
                    AppInstaller.installWithListener(context, downloadId, true);
                    break;
                case -2:
                    Downloader.getInstance(context).resume(downloadId);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 7:
                case 8:
                    Downloader.getInstance(context).pause(downloadId);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Failures from Downloader or AppInstaller are printed and swallowed, so callers get
            // no signal that the action failed.
            e.printStackTrace();
        }
    }

    /**
     * 触发安装，返回结果是否为 1
     *
     * @param context
     * @param downloadId
     * @return
     */
    public static boolean checkAndResume(Context context, int downloadId) {
        // Only triggers installWithListener with its third argument true, and returns true only
        // when that call returns 1; no resume call is made here.
        return AppInstaller.installWithListener(context, downloadId, true) == 1;
    }

    /**
     * 开始下载
     */
    public int startDownload(DownloadRequestBuilder download) {
        // 0 is this method's failure value; every early exit and the catch block at the end return
        // it instead of an id.
        if (download == null || download.getContext() == null) {
            return 0;
        }
        try {
            // Normalized before anything else, so invalid caller headers are dropped and the
            // default header is present on every task.
            List<HttpHeader> headers = withDefaultHeaders(download.getHeaders());
            String downloadUrl = download.getUrl();
            if (TextUtils.isEmpty(downloadUrl)) {
                return 0;
            }
            int antiHijackErrorCode = download.getAntiHijackErrorCode();
            // The redirect flag is derived from the error code: it is true exactly when
            // antiHijackErrorCode is 0, and that flag also feeds file-name derivation below.
            boolean isSavePathRedirected = antiHijackErrorCode == 0;
            String appName = download.getName();
            String title = download.getTitle();
            if (TextUtils.isEmpty(appName)) {
                // A missing name is derived from the URL, title and MIME type.
                appName = AppInstaller.getFileNameFromUrl(downloadUrl, title, download.getMimeType(), isSavePathRedirected);
            }
            // Keeps the last 255 characters so the extension survives. For example, a
            // 300-character name becomes substring(45), dropping its first 45 characters.
            if (appName.length() > 255) {
                appName = appName.substring(appName.length() - 255);
            }
            // Title falls back to the final, possibly truncated name.
            if (TextUtils.isEmpty(title)) {
                title = appName;
            }
            String mimeType = download.getMimeType();
            // When the name ends with a decoded suffix but the request's MIME type is not the
            // package type, the MIME type is replaced by a decoded one. Otherwise the request's
            // value is kept.
            if (appName.endsWith(decode(282, 286, 32)) && !AppInstaller.isApkMimeType(download.getMimeType())) {
                mimeType = decode(286, 325, 6408);
            }
            String savePath = download.getSavePath();
            if (TextUtils.isEmpty(download.getSavePath())) {
                savePath = AppInstaller.getDefaultSavePath();
            }
            // A save path or name that is still empty after the fallbacks aborts with 0.
            if (TextUtils.isEmpty(savePath) || TextUtils.isEmpty(appName)) {
                return 0;
            }
            // The id depends only on URL and save path, so repeating a request with the same pair
            // targets the same record and settings.
            int downloadId = AppContextProvider.getDownloadId(downloadUrl, savePath);

            DownloadSettings downloadSettings = DownloadSettings.obtain(download.getDownloadSetting());
            // When this flag in the request's settings is true and a stored record exists for the
            // id, the stored settings JSON replaces the request's settings. A parse failure keeps
            // the request's own settings.
            if (downloadSettings.optBoolean(decode(325, 354, 6504))) {
                final DownloadInfo downloadInfo = Downloader.getInstance(AppContextProvider.getAppContext()).getDownloadInfo(downloadId);
                if (downloadInfo != null) {
                    try {
                        download.setDownloadSetting(new JSONObject(downloadInfo.getDownloadSettingString()));
                    } catch (Throwable ignore) {
                        // ignore
                    }
                }
            }
            // Binding must happen before DownloadSettings.obtain(downloadId) on the next lines,
            // which reads back exactly what is bound here.
            DownloadSettings.bindSettings(downloadId, download.getDownloadSetting());
            boolean force = download.isForce();
            DownloadSettings downloadSettings2 = DownloadSettings.obtain(downloadId);
            // Forcing is switched on only when the setting (default 1) equals 1, the caller did
            // not force, a file already exists at savePath plus appName, and Downloader has no
            // record for this id. An untracked file on disk therefore starts a forced task.
            if (downloadSettings2.optInt(decode(354, 366, 2701), 1) == 1 && !force && NetworkUtils.isFileExist(savePath, appName) && Downloader.getInstance(download.getContext()).getDownloadInfo(downloadId) == null) {
                force = true;
            }
            IDownloadListener downloadListener = download.getNotificationListener();

            // 设置通知的监听
            if (downloadListener == null && (download.isShowNotification() || download.isAlwaysShowNotification())) {
                if (download.getNotificationItem() != null) {
                    downloadListener = new DialogDownloadListener(download.getNotificationItem());
                } else {
                    downloadListener = new DialogDownloadListener(download.getContext(), downloadId, title, savePath, appName, download.getExtra());
                }
            }
            ServiceEventListener serviceEventListener = download.getDepend();
            // Without a caller depend, events go to the DownloadCallbackProvider, fetched at event
            // time and skipped while it is null.
            if (serviceEventListener == null) {
                serviceEventListener = new ServiceEventListener() {
                    @Override
                    public void onEvent(DownloadInfo downloadInfo, BaseException e, int i) {
                        if (getDownloadCallback() != null) {
                            getDownloadCallback().onDownloadEvent(downloadInfo, e, i);
                        }
                    }
                };
            }
            List<StringResolver> monitorDependList = AppContextProvider.getMonitorDepends();
            // Global monitor depends are appended to the builder here so that getMonitorDepend,
            // read while building the task, includes them.
            if (!monitorDependList.isEmpty()) {
                for (StringResolver monitorDepend : monitorDependList) {
                    download.addMonitorDepend(monitorDepend);
                }
            }
            // set extra
            String extra = download.getExtra();
            // Two keys are added to the extra JSON. If the caller's extra is not valid JSON, the
            // exception is swallowed and the original string reaches the task unchanged.
            try {
                JSONObject extraJson;
                if (!TextUtils.isEmpty(extra)) {
                    extraJson = new JSONObject(extra);
                } else {
                    extraJson = new JSONObject();
                }
                extraJson.put(decode(366, 396, 5381), download.getNotificationExtra());
                extraJson.put(decode(396, 429, 1346), download.isAlwaysShowNotification());
                extra = extraJson.toString();
            } catch (Throwable ignore) {
                // ignore
            }
            // Either notification flag enables notifications. The same value drives the icon
            // cache, the task's showNotification and the permission-dialog check.
            final boolean notificationEnable = download.isShowNotification() || download.isAlwaysShowNotification();
            // The icon URL is cached per id only when notifications are on and this per-id setting
            // is at least 1.
            if (notificationEnable && DownloadSettings.obtain(downloadId).getInt(decode(429, 451, 1550)) >= 1) {
                NotificationIconCache.getInstance().put(downloadId, download.getIconUrl());//记录通知栏图标的对应关系
            }

            // The builder only configures the task; nothing starts downloading until
            // runDownloadTask calls download().
            final DownloadTask task = Downloader.with(download.getContext())
                    .url(downloadUrl)
                    .backUpUrls(download.getBackUpUrls())
                    .name(appName)
                    .title(title)
                    .savePath(savePath)
                    .onlyWifi(download.isOnlyWifi())
                    .extraHeaders(headers)
                    .depend(serviceEventListener)
                    .retryCount(download.getRetryCount())
                    .backUpUrlRetryCount(download.getBackUpUrlRetryCount())
                    .showNotification(notificationEnable)
                    .extra(extra)
                    .mimeType(mimeType)
                    .minProgressTimeMsInterval(download.getMinProgressTimeMsInterval())
                    .maxProgressCount(download.getMaxProgressCount())
                    .mainThreadListener(download.getMainThreadListener())
                    .notificationListener(downloadListener)
                    .notificationEventListener(createDownloadListener(download.getNotificationEventCallback()))
                    .force(force)
                    .autoResumed(download.isAutoResumed())
                    .showNotificationForAutoResumed(download.isShowNotificationForAutoResumed())
                    .chunkStategy(download.getChunkStrategy())
                    .chunkAdjustCalculator(download.getChunkAdjustCalculator())
                    .needHttpsToHttpRetry(download.isNeedHttpsToHttpRetry())
                    .packageName(download.getPackageName())
                    .md5(download.getMd5())
                    .expectFileLength(download.getExpectFileLength())
                    .needRetryDelay(download.isNeedRetryDelay())
                    .retryDelayTimeArray(download.getRetryDelayTimeArray())
                    .needDefaultHttpServiceBackUp(download.isNeedDefaultHttpServiceBackUp())
                    .needReuseFirstConnection(download.isNeedReuseFirstConnection())
                    .needReuseChunkRunnable(download.isNeedReuseChunkRunnable())
                    .needIndependentProcess(download.isNeedIndependentProcess())
                    .enqueueType(download.getEnqueueType())
                    .monitorDepend(download.getMonitorDepend())
                    .retryDelayTimeCalculator(download.getRetryDelayTimeCalculator())
                    .headConnectionAvailable(download.isHeadConnectionAvailable())
                    .fileUriProvider(download.getFileUriProvider())
                    .diskSpaceHandler(download.getDiskSpaceHandler())
                    .needChunkDowngradeRetry(download.isNeedChunkDowngradeRetry())
                    .notificationClickCallback(download.getNotificationClickCallback())
                    .downloadSetting(download.getDownloadSetting())
                    .iconUrl(download.getIconUrl())
                    .needSDKMonitor(download.isNeedSDKMonitor())
                    .monitorScene(download.getMonitorScene())
                    .extraMonitorStatus(download.getExtraMonitorStatus())
                    .executorGroup(download.getExecutorGroup())
                    .throttleNetSpeed(download.getThrottleNetSpeed())
                    .distinctDirectory(download.isDistinctDirectory())
                    .setAutoInstall(download.isAutoInstall());

            // Completion handlers are copied only when the builder holds some, so an empty list
            // leaves the task's own handlers untouched.
            if (task != null && !download.getDownloadCompleteHandlers().isEmpty()) {
                task.setDownloadCompleteHandlers(download.getDownloadCompleteHandlers());
            }
            // A null task still returns the computed id even though nothing was started.
            if (task == null) {
                return downloadId;
            }
            // The dialog is shown only when notifications are on, the request asks for it, the
            // activity exists and is not finishing, and no permission dialog is already showing.
            // In every other case the task starts immediately.
            if (notificationEnable && download.isShowPermissionDialog() && download.getActivity() != null && !download.getActivity().isFinishing() && !PermissionDialogHelper.isShowing()) {
                final String finalTitle = title;
                final boolean finalIsSavePathRedirected = isSavePathRedirected;
                final int finalAntiHijackErrorCode = antiHijackErrorCode;
                // Confirm and cancel both start the task, so the dialog only delays the start. The
                // id is returned before either callback runs.
                PermissionDialogHelper.showDialog(download.getActivity(), new DialogCallback() {
                    // Private table for this callback. Inside this anonymous class, decode
                    // resolves to the local method below, not the outer static one.
                    private final short[] encodedStrings = {1974, 1975, 1964, 1969, 1982, 1969, 1979, 1977, 1964, 1969,
                            1975, 1974, 2040, 1960, 1981, 1962, 1973, 1969, 1963, 1963, 1969, 1975, 1974,
                            2040, 1983, 1962, 1977, 1974, 1964, 1981, 1980, 2036, 2040, 1963, 1964, 1977,
                            1962, 1964, 2040, 1980, 1975, 1967, 1974, 1972, 1975, 1977, 1980, 2040, 2018,
                            7026, 7027, 7016, 7029, 7034, 7029, 7039, 7037, 7016, 7029, 7027, 7026, 6972,
                            7020, 7033, 7022, 7025, 7029, 7023, 7023, 7029, 7027, 7026, 6972, 7032, 7033,
                            7026, 7029, 7033, 7032, 6960, 6972, 7023, 7016, 7037, 7022, 7016, 6972, 7032,
                            7027, 7019, 7026, 7024, 7027, 7037, 7032, 6972, 6950};

                    @Override
                    public void onConfirm() {
                        // The log text is rebuilt from slice 0 to 49 of the local table, so these
                        // indices do not refer to ENCODED_STRINGS.
                        DownloadLogger.log(getLogTag(), decode(0, 49, 2008) + finalTitle);
                        runDownloadTask(task, finalAntiHijackErrorCode, finalIsSavePathRedirected);
                    }

                    @Override
                    public void onCancel() {
                        DownloadLogger.log(getLogTag(), decode(49, 97, 6940) + finalTitle);
                        runDownloadTask(task, finalAntiHijackErrorCode, finalIsSavePathRedirected);
                    }

                    // Same XOR rebuild as the outer decode, but over the local encodedStrings
                    // array.
                    private String decode(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int i = 0; i < end - start; i++) {
                            chars[i] = (char) (encodedStrings[start + i] ^ key);
                        }
                        return new String(chars);
                    }
                });
            } else {
                // Direct path: the task is started synchronously before the id is returned.
                DownloadLogger.log(logTag, decode(451, 509, 2592) + title);
                runDownloadTask(task, antiHijackErrorCode, isSavePathRedirected);
                DownloadInfo downloadInfo = task.getDownloadInfo();
            }
            return downloadId;
        } catch (Throwable e) {
            // Any throwable from the steps above is reported to the monitor depend as error 1003
            // and logged, and the method returns 0.
            MonitorReporter.sendToMonitorDepend(download.getMonitorDepend(), null, new BaseException(1003, NetworkUtils.buildErrorMessage(e, decode(509, 524, 6321))), 0);
            DownloadLogger.error(logTag, String.format(decode(524, 550, 1661), e));
            return 0;
        }
    }

    /**
     * Copies only headers that are non-null with a non-empty name and value. The decoded default
     * header is appended when no copied header has exactly that name, compared case-sensitively.
     * For example, a null list yields a list holding only the default header.
     */
    private List<HttpHeader> withDefaultHeaders(List<HttpHeader> headers) {
        List<HttpHeader> result = new ArrayList<>();
        boolean hasDefaultKey = false;
        String defaultKey = decode(0, 10, 6982);
        if (headers != null && headers.size() > 0) {
            for (HttpHeader header : headers) {
                if (header != null && !TextUtils.isEmpty(header.getName()) && !TextUtils.isEmpty(header.getValue())) {
                    // A matching header that is dropped for an empty value does not count, so the
                    // default is still added in that case.
                    if (header.getName().equals(defaultKey)) {
                        hasDefaultKey = true;
                    }
                    result.add(new HttpHeader(header.getName(), header.getValue()));
                }
            }
        }
        if (!hasDefaultKey) {
            // The value comes from a static field of AppDownloadReceiver and is read each time
            // this method runs.
            result.add(new HttpHeader(defaultKey, AppDownloadReceiver.defaultValue));
        }

        return result;
    }

    private DownloadNotificationListener createDownloadListener(final NotificationEventCallback notificationDownloadStatusChangeListener) {
        // No callback means no listener, and the task builder receives null.
        if (notificationDownloadStatusChangeListener == null) {
            return null;
        }
        return new DownloadNotificationListener() {
            @Override
            public void onNotificationEvent(int eventType, DownloadInfo downloadInfo, String apkPath, String iconUrl) {

                // Routes by event type: 1, 3, 5, 6 and 7 report status and download time, 8
                // reports the package name and icon, 9 opens the path with the app context, and 10
                // passes the whole DownloadInfo. Other types are dropped.
                switch (eventType) {
                    case 1:
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                        // downloadInfo is dereferenced here and for type 8, so these types assume
                        // a non-null info. Type 9 does not read it.
                        notificationDownloadStatusChangeListener.onStatusEvent(eventType, apkPath, downloadInfo.getStatus(), downloadInfo.getDownloadTime());
                        break;
                    case 8:
                        notificationDownloadStatusChangeListener.onPackageEvent(eventType, downloadInfo.getPackageName(), apkPath, iconUrl);
                        break;
                    case 9:
                        notificationDownloadStatusChangeListener.onOpen(AppContextProvider.getAppContext(), apkPath);
                        break;
                    case 10:
                        notificationDownloadStatusChangeListener.onDownloadInfoEvent(downloadInfo);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public boolean handleWifiTip(boolean showWifiTip) {
                // Delegates the Wi-Fi tip decision to the callback unchanged.
                return notificationDownloadStatusChangeListener.handleWifiTip(showWifiTip);
            }

            @Override
            public String getEventTag() {
                return notificationDownloadStatusChangeListener.getEventTag();
            }
        };
    }


    /**
     * Null for a null context, empty URL or null directory. The last case covers
     * getExternalFilesDir returning null when external storage is unavailable.
     */
    private DownloadInfo findDownloadInfoInDir(Context context, String downloadUrl, File dir) {
        if (context == null || TextUtils.isEmpty(downloadUrl) || dir == null) {
            return null;
        }

        // The lookup is keyed by URL plus the directory's absolute path, matching how records are
        // stored per save path.
        return Downloader.getInstance(context).getDownloadInfo(downloadUrl, dir.getAbsolutePath());
    }

    /**
     * Returns the first record for the URL whose redirect flag is set, in the order Downloader
     * lists them. A null list or no flagged record gives null.
     */
    private DownloadInfo findRedirectedDownloadInfo(Context context, String downloadUrl) {
        List<DownloadInfo> downloadInfoList = Downloader.getInstance(context).getDownloadInfoList(downloadUrl);
        if (downloadInfoList != null) {
            for (DownloadInfo downloadInfo : downloadInfoList) {
                if (downloadInfo != null && downloadInfo.isSavePathRedirected()) {
                    return downloadInfo;
                }
            }
        }
        return null;
    }

    /**
     * Returns a MIME type, not a name: a decoded MIME type when the name ends with the decoded
     * suffix and the given type is not the package type, otherwise the given type unchanged.
     */
    public String resolveFileName(String name, String mimeType) {
        if (!TextUtils.isEmpty(name) && name.endsWith(decode(602, 606, 6660)) && !AppInstaller.isApkMimeType(mimeType)) {
            mimeType = decode(606, 645, 6186);
        }
        return mimeType;
    }

    /**
     * 根据下载地址查找下载信息
     */
    public DownloadInfo findDownloadInfo(Context context, String downloadUrl) {
        // Null or empty URLs and a null context return null before any storage is touched.
        if (TextUtils.isEmpty(downloadUrl)) {
            return null;
        }
        if (context == null) {
            return null;
        }
        try {
            // Directories are tried in a fixed order: the global save directory, the app's
            // external downloads directory, the public downloads directory, then the internal
            // files directory. The first hit wins.
            DownloadInfo downloadInfo = findDownloadInfoInDir(context, downloadUrl, getGlobalSaveDir2());

            if (downloadInfo == null) {
                downloadInfo = findDownloadInfoInDir(context, downloadUrl, context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
            }
            if (downloadInfo == null) {
                downloadInfo = findDownloadInfoInDir(context, downloadUrl, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
            }
            if (downloadInfo == null) {
                downloadInfo = findDownloadInfoInDir(context, downloadUrl, context.getFilesDir());
            }
            // Redirected records are searched only as a last resort and only when this global
            // boolean setting is on.
            boolean redirectEnabled = DownloadSettings.obtainGlobal().optBoolean(decode(550, 575, 9432));
            if (downloadInfo == null && redirectEnabled) {
                downloadInfo = findRedirectedDownloadInfo(context, downloadUrl);
            }
            return downloadInfo;
        } catch (Throwable e) {
            // Any failure, for example from a storage API, is logged with its message and turned
            // into a null result.
            DownloadLogger.log(logTag, String.format(decode(575, 602, 3599), e.getMessage()));
            return null;
        }
    }

    public void setJumpHandler(JumpHandler jumpHandler) {
        this.jumpHandler = jumpHandler;
    }

    public void setDownloadDialogListener(AppInstallHandler downloadDialogListener) {
        this.downloadDialogListener = downloadDialogListener;
    }

    public File getGlobalSaveDir2() {
        // Delegates to Downloader; this directory is the first one findDownloadInfo tries.
        return Downloader.getInstance(AppContextProvider.getAppContext()).getGlobalSaveDir();
    }

    public void setDefaultSavePath2(String savePath) {
        // Changes Downloader's default path, not the defaultSavePath field of this class.
        Downloader.getInstance(AppContextProvider.getAppContext()).setDefaultSavePath(savePath);
    }

    public String getAppName() {
        return appName;
    }

    public StorageUtil getAppStateListener() {
        return appStateListener;
    }

    public JumpHandler getJumpHandler() {
        return jumpHandler;
    }

    public void setReserveWifiStatusListener2(ReserveWifiStatusListener reserveWifiStatusListener) {
        // Stored in Downloader, not here, so the getter below reads the value back from
        // Downloader.
        Downloader.getInstance(AppContextProvider.getAppContext()).setReserveWifiStatusListener(reserveWifiStatusListener);
    }
    public ReserveWifiStatusListener getReserveWifiStatusListener2() {
        return Downloader.getInstance(AppContextProvider.getAppContext()).getReserveWifiStatusListener();
    }
    public void setDownloadDepend(DownloadDepend downloadDepend) {
        this.downloadDepend = downloadDepend;
    }

    public DownloadDepend getDownloadDepend() {
        return downloadDepend;
    }

    public void setEventListener(DownloadEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public DownloadEventListener getEventListener() {
        return eventListener;
    }

    /**
     * 按区间取出编码数据并以 key 异或还原为字符串
     */
    private static String decode(int start, int end, int key) {
        // Takes the half-open range from start to end of ENCODED_STRINGS, XORs each element with
        // key and casts it to a char. The result has end minus start characters, for example 10
        // characters for (0, 10, key).
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED_STRINGS[start + i] ^ key);
        }
        return new String(chars);
    }

}
