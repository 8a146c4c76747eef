/*
 * Follows each ad-driven apk download from the moment it finishes until the app is installed or
 * the record expires, and sends analytics events along the way. When a download finishes,
 * onAdDownloadStarted resolves the real package name, saves the ad records and reports a finish
 * event. It then starts background polling for the install and schedules a DelayedCheckTask that
 * later reports why no install happened. Install notifications, from the AppInstallHelper callback
 * or from polling, go through handleInstallComplete, which opens the app or shows a dialog and
 * reports a status code built from version and file-hash comparisons. onActive and onInactive
 * start a throttled RefreshTask that reloads stored ad models and prunes stale ones. The instance
 * shares lastRetryTime, which throttles refreshes, and scheduledCheckTask, the one pending delayed
 * check; event names and JSON keys come from decodeString slices of ENCODED.
 */
package com.ss.android.downloadlib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.ss.android.downloadad.api.AdDownloadMonitor;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.downloadlib.addownload.DownloadTask2;
import com.ss.android.downloadlib.addownload.cache.ApkFileManager;
import com.ss.android.downloadlib.addownload.dialog.InstallDialogManager;
import com.ss.android.downloadlib.addownload.AdDownloadHandler;
import com.ss.android.downloadlib.addownload.store.AdRecordSaver;
import com.ss.android.downloadlib.addownload.store.DownloadModelManager;
import com.ss.android.downloadlib.addownload.store.InstalledAppCache;
import com.ss.android.downloadlib.database.DownloadEventReporter;
import com.ss.android.downloadlib.dispatch.InstallGuard;
import com.ss.android.downloadlib.dispatch.InstallGuardCallback;
import com.ss.android.downloadlib.dispatch.InstallOpenCallback;
import com.ss.android.downloadlib.dispatch.InstallOpenHandler;
import com.ss.android.downloadlib.dispatch.ActionDispatcher;
import com.ss.android.downloadlib.dispatch.OpenAppPolicy;
import com.ss.android.downloadlib.jump.DownloadJsonReporter;
import com.ss.android.downloadlib.jump.DownloadSettingsHelper;
import com.ss.android.downloadlib.jump.InstallIntentHook;
import com.ss.android.downloadlib.jump.JsonUtils;
import com.ss.android.downloadlib.log.ErrorReporter;
import com.ss.android.downloadlib.postdownload.PostDownloadManager;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.AppInstaller;
import com.ss.android.socialbase.appdownloader.DownloadStatusInfo;
import com.ss.android.socialbase.appdownloader.dialog.PermissionDialogHelper;
import com.ss.android.socialbase.downloader.callback.DownloadCallbackRegistry;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.DownloadMonitorDepend;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.logger.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.network.NetworkQuality;
import com.ss.android.socialbase.downloader.network.NetworkQualityMonitor;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.util.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdDownloadManager implements AdDownloadMonitor, AppInstallHelper.InstallCallback,
        DownloadCallbackRegistry.DownloadCallback, DownloadMonitorDepend {
    /**
     * Logging tag passed to DownloadLogger here and returned by getTag for the anonymous
     * callbacks.
     */
    public static String TAG = "a";
    /**
     * volatile is what makes the double-checked locking in getInstance sound: without it another
     * thread could see a reference to a partly constructed object.
     */
    public static volatile AdDownloadManager instance;
    /**
     * Wall-clock milliseconds of the last scheduleRefresh call that was not throttled; it stays 0
     * until the first one, which is how scheduleRefresh picks the longer first delay.
     */
    public long lastRetryTime;
    /**
     * The most recently scheduled DelayedCheckTask. cancelScheduledTask only stamps it and drops
     * the reference; the executor still runs it later.
     */
    public DelayedCheckTask scheduledCheckTask;

    /**
     * Lazily creates the shared instance under the class lock; the second null check stops two
     * threads that both passed the first check from each building one.
     */
    public static AdDownloadManager getInstance() {
        if (instance == null) {
            synchronized (AdDownloadManager.class) {
                if (instance == null) {
                    instance = new AdDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Registers this object as the install callback and as a download callback, so every
     * construction registers again; getInstance is the path that builds only one.
     */
    public AdDownloadManager() {
        AppInstallHelper.setInstallCallback(this);
        DownloadCallbackRegistry.getInstance().register(this);
    }

    /**
     * Blocks the calling thread for up to 300 s: 20 s first, then 15 checks with 20 s sleeps
     * between them (20 + 14 × 20 = 300 s). The first check that reports the app installed hands
     * the package to handleInstallComplete and stops. If none does, nothing is reported here; the
     * delayed check and refreshAds deal with the record.
     */
    @WorkerThread
    private void waitForInstallAndReport(final AdDownloadInfo adItem) {
        SystemClock.sleep(20000L);
        int retryCount = 15;
        while (retryCount > 0) {
            if (JsonUtils.isInstalledApp(adItem)) {
                handleInstallComplete(adItem.getPackageName());
                break;
            }
            retryCount--;
            // Leaving as soon as the count reaches zero skips a last 20 s sleep that would be
            // followed by no further check.
            if (retryCount == 0) {
                break;
            }
            SystemClock.sleep(20000L);
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Static entry point CheckAdTask uses to run the blocking install wait on its executor thread.
     */
    public static void checkAdAfterDelay(AdDownloadManager adDownloadManager, AdDownloadInfo downloadInfo) {
        adDownloadManager.waitForInstallAndReport(downloadInfo);
    }

    /**
     * Static entry point RefreshTask uses to run the prune pass with the map it has just reloaded.
     */
    public static void processAdsInMap(AdDownloadManager adDownloadManager, ConcurrentHashMap concurrentHashMap, int i) {
        adDownloadManager.refreshAds(concurrentHashMap, i);
    }

    /**
     * Runs when an ad download finishes. It is static synchronized, so two calls cannot interleave
     * their reads and writes of the ad records. A null download or ad is reported as a fatal
     * message and nothing else happens.
     */
    @WorkerThread
    public static synchronized void onAdDownloadStarted(DownloadInfo downloadInfo, AdDownloadInfo adItem) {
        boolean mimeTypeMatches;
        if (downloadInfo == null) {
            ErrorReporter.getInstance().reportFatalMessage(decodeString(877, 903, 9951));
            return;
        }
        if (adItem == null) {
            ErrorReporter.getInstance().reportFatalMessage(decodeString(903, 936, 5075));
            return;
        }
        // Only status 1 records go on. This method moves the record to status 2, so a repeat call
        // for the same record returns here and the work runs once per record.
        if (adItem.getStatus() != 1) {
            return;
        }
        // PostDownloadManager is told first, before the package name and status change below.
        PostDownloadManager.getInstance().onDownloadFinished(adItem);
        // The package name parsed from the apk wins over the recorded one, so every later lookup
        // by package uses the installed name.
        String installedPkgName = resolveInstalledPackageName(downloadInfo, adItem);
        DownloadModelManager.getInstance().updatePackageName(downloadInfo.getUrl(), installedPkgName);
        // Every ad model downloading the same URL gets the resolved package; the returned map,
        // keyed by ad id, is what saveAll persists.
        Map<Long, AdDownloadInfo> urlAdMap = DownloadModelManager.getInstance().updateAdModelsByUrl(downloadInfo.getUrl(), installedPkgName);
        // This new create time is what refreshAds later measures status 2 expiry from.
        adItem.setCreateTime(System.currentTimeMillis());
        adItem.setStatus(2);
        adItem.setPackageName(installedPkgName);
        // Putting this object into the map replaces any older copy with the same ad id, so the
        // saved set includes status 2 and the new times.
        urlAdMap.put(Long.valueOf(adItem.getAdId()), adItem);
        AdRecordSaver.getInstance().saveAll(urlAdMap.values());
        // prepareAdEntry sends the finish event and clears the extra info, after the records above
        // have been saved.
        prepareAdEntry(adItem);
        AdDownloadManager2.getInstance().onDownloadFinished(downloadInfo, installedPkgName);
        String mimeType = downloadInfo.getMimeType();
        // Only downloads whose mime type equals this configured string go on to install polling,
        // hash saving and the delayed check; any other download stops after the finish event.
        if (decodeString(936, 975, 8694).equals(mimeType)) {
            mimeTypeMatches = true;
        } else {
            mimeTypeMatches = false;
        }
        if (mimeTypeMatches) {
            // Starts the up to 300 s install poll on an executor, so this synchronized method does
            // not block on it.
            getInstance().submitCheck(adItem);
            getInstance().saveApkPathAsync(downloadInfo, adItem);
            // A back-dialog record is stored only for ads that enable it, with the same
            // identifiers the scheduled check receives below.
            if (adItem.isEnableBackDialog()) {
                InstallDialogManager.getInstance().saveRecord(downloadInfo.getId(), adItem.getAdId(), adItem.getExtraValue(), installedPkgName, downloadInfo.getTitle(), adItem.getLogExtra(), downloadInfo.getTargetFilePath());
            }
            AdDownloadHandler.getInstance().scheduleDownloadCheck(downloadInfo, adItem.getAdId(), adItem.getExtraValue(), installedPkgName, downloadInfo.getTitle(), adItem.getLogExtra(), downloadInfo.getTargetFilePath());
        }
    }

    /**
     * Builds and sends the download-finish event for one ad. It reads the ad's extra info before
     * clearing it, saves the cleared record, then fills the JSON from the download entry found by
     * the ad's position and from the ad model matched to that download. A null ad returns at once.
     */
    public static void prepareAdEntry(AdDownloadInfo adItem) {
        String extraInfo;
        if (adItem == null) {
            return;
        }
        // An empty extra info is sent as an empty string, not null.
        if (TextUtils.isEmpty(adItem.getExtraInfo())) {
            extraInfo = "";
        } else {
            extraInfo = adItem.getExtraInfo();
        }
        Downloader downloader = Downloader.getInstance(DownloadContext.getContext());
        DownloadInfo downloadInfo = downloader.getDownloadInfo(adItem.getPosition());
        // Clearing and saving before the event means a later call finds the field empty and sends
        // an empty string; the old value travels only in this event.
        adItem.setExtraInfo("");
        AdRecordSaver.getInstance().save(adItem);
        // buildDownloadInfoJson returns the new object unchanged when its per-download setting is
        // off, so the event then holds only the fields added below.
        JSONObject statusExtra = buildDownloadInfoJson(new JSONObject(), downloadInfo);
        try {
            // The wifi flag is written as 1 or 0; extra fields written next use 1 for true and 2
            // for false instead.
            statusExtra.putOpt(decodeString(1120, 1133, 5472), extraInfo);
            statusExtra.putOpt(decodeString(1133, 1157, 7989), Integer.valueOf(downloadInfo.isDownloadFromReserveWifi() ? 1 : 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The ad model is looked up again from the download entry; it can be a different object
        // from adItem, and its counters and flags feed the fields below.
        AdDownloadInfo downloadItem = DownloadModelManager.getInstance().findAdModelByDownloadInfo(downloadInfo);
        DownloadJsonReporter.appendDownloadHeaders(statusExtra, downloadInfo.getId());
        // Any failure in this block, including a null model from the lookup, stops adding fields,
        // but the event below is still sent with what was written so far.
        try {
            statusExtra.put(decodeString(1157, 1178, 6198), downloadItem.getShowCount());
            statusExtra.put(decodeString(1178, 1199, 8602), PermissionDialogHelper.notificationsEnabled() ? 1 : 2);
            // The size difference is written only when both lengths are positive. For example, an
            // expected length of 10485760 and a total of 9437184 bytes gives 1048576.
            if (downloadInfo.getExpectFileLength() > 0 && downloadInfo.getTotalBytes() > 0) {
                statusExtra.put(decodeString(1199, 1214, 8545), downloadInfo.getExpectFileLength() - downloadInfo.getTotalBytes());
            }
            statusExtra.put(decodeString(1214, 1226, 7019), downloadInfo.checkMd5Status());
            // isFirstOpen is the flag checkAdStatus sets when it sends its stalled-download event,
            // so this field shows whether that event already went out.
            statusExtra.put(decodeString(1226, 1258, 6894), downloadItem.isFirstOpen.get() ? 1 : 2);
            statusExtra.put(decodeString(1258, 1276, 3758), !downloadItem.isOpened() ? 2 : 1);
            DownloadJsonReporter.appendAdInfo(downloadItem, statusExtra);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        DownloadEventReporter.getInstance().sendEventWithParams(decodeString(1276, 1291, 145), statusExtra, adItem);
    }

    /**
     * Returns the first non-null entry whose recorded package equals the target, or, failing that,
     * whose apk at its target path JsonUtils.isApkOfPackage matches. Each entry is tried both ways
     * before moving on, so list order decides ties. A null or empty list or an empty package gives
     * null.
     */
    public static DownloadInfo findDownloadInfo(List<DownloadInfo> downloadInfoList, String targetPackage) {
        if (downloadInfoList != null && !downloadInfoList.isEmpty() && !TextUtils.isEmpty(targetPackage)) {
            for (DownloadInfo downloadInfo : downloadInfoList) {
                if (downloadInfo != null) {
                    if (targetPackage.equals(downloadInfo.getPackageName())) {
                        return downloadInfo;
                    }
                    String targetFilePath = downloadInfo.getTargetFilePath();
                    if (JsonUtils.isApkOfPackage(DownloadContext.getContext(), targetFilePath, targetPackage)) {
                        return downloadInfo;
                    }
                } else {
                    continue;
                }
            }
        }
        return null;
    }

    /**
     * Adds a broad set of download metrics to jsonObj and returns it. Null arguments, or a
     * per-download setting of 0 (default 1), return the object untouched. Any throwable after that
     * point returns the object with the fields written before the failure, so callers always get a
     * usable object.
     */
    public static JSONObject buildDownloadInfoJson(JSONObject jsonObj, DownloadInfo downloadInfo) {
        if (jsonObj == null || downloadInfo == null) {
            return jsonObj;
        }
        DownloadSettings downloadSettings = DownloadSettings.obtain(downloadInfo.getId());
        // The switch is read per download id, so it can be off for one download and on for
        // another.
        if (downloadSettings.optInt(decodeString(191, 209, 406), 1) == 0) {
            return jsonObj;
        }
        try {
            jsonObj.put(decodeString(209, 220, 9872), downloadInfo.getId());
            jsonObj.put(decodeString(220, 224, 1712), downloadInfo.getName());
            jsonObj.put(decodeString(224, 233, 8377), downloadInfo.getCurBytes());
            jsonObj.put(decodeString(233, 244, 5025), downloadInfo.getTotalBytes());
            jsonObj.put(decodeString(244, 259, 4089), downloadInfo.getNetworkQuality());
            // The stored network quality above is the one recorded on the download; this is the
            // monitor's current reading at report time, written by enum name.
            NetworkQuality realNetworkClass = NetworkQualityMonitor.getInstance().getCurrentQuality();
            jsonObj.put(decodeString(259, 282, 9969), realNetworkClass.name());
            jsonObj.put(decodeString(282, 291, 6502), downloadInfo.isOnlyWifi() ? 1 : 0);
            jsonObj.put(decodeString(291, 309, 501), downloadInfo.isNeedHttpsToHttpRetry() ? 1 : 0);
            jsonObj.put(decodeString(309, 333, 5716), downloadInfo.isHttpsToHttpRetryUsed() ? 1 : 0);
            jsonObj.put(decodeString(333, 344, 5584), downloadInfo.getChunkCount());
            jsonObj.put(decodeString(344, 355, 7551), downloadInfo.getRetryCount());
            jsonObj.put(decodeString(355, 369, 765), downloadInfo.getCurRetryTime());
            jsonObj.put(decodeString(369, 385, 5280), downloadInfo.isNeedRetryDelay() ? 1 : 0);
            jsonObj.put(decodeString(385, 400, 9016), downloadInfo.isBackUpUrlUsed() ? 1 : 0);
            jsonObj.put(decodeString(400, 425, 7352), downloadInfo.getHeadConnectionException() != null ? downloadInfo.getHeadConnectionException() : "");
            jsonObj.put(decodeString(425, 449, 9085), downloadInfo.isNeedIndependentProcess() ? 1 : 0);
            jsonObj.put(decodeString(449, 466, 3827), downloadInfo.getTotalRetryCount());
            jsonObj.put(decodeString(466, 489, 5940), downloadInfo.getCurRetryTimeInTotal());
            jsonObj.put(decodeString(489, 507, 3669), downloadInfo.getDownloadTime());
            jsonObj.put(decodeString(507, 523, 1567), downloadInfo.getFirstSpeedTime());
            jsonObj.put(decodeString(523, 539, 4720), downloadInfo.getAllConnectTime());
            jsonObj.put(decodeString(539, 560, 2431), downloadInfo.getDownloadPrepareTime());
            // The total is the sum of download, connect and prepare times. For example, 8000 +
            // 1200 + 300 ms gives 9500.
            jsonObj.put(decodeString(560, 573, 375), downloadInfo.getDownloadTime() + downloadInfo.getAllConnectTime() + downloadInfo.getDownloadPrepareTime());
            jsonObj.put(decodeString(573, 599, 7724), downloadInfo.isChunkDowngradeRetryUsed() ? 1 : 0);
            jsonObj.put(decodeString(599, 625, 253), downloadInfo.isNeedChunkDowngradeRetry() ? 1 : 0);
            jsonObj.put(decodeString(625, 644, 5440), downloadInfo.getFailedResumeCount());
            int preconnectLevel = downloadInfo.getPreconnectLevel();
            jsonObj.put(decodeString(644, 660, 3229), preconnectLevel);
            jsonObj.put(decodeString(660, 663, 7396), downloadInfo.getMd5());
            jsonObj.put(decodeString(663, 681, 3085), downloadInfo.getExpectFileLength());
            jsonObj.put(decodeString(681, 701, 54), downloadInfo.getRetryScheduleCount());
            jsonObj.put(decodeString(701, 714, 4526), downloadInfo.isRwConcurrent() ? 1 : 0);
            // Speed is megabytes over seconds: 52428800 bytes in 10000 ms is 50 MB over 10 s, 5.0
            // MB/s. It is computed only when both values are positive, which avoids a division by
            // zero.
            double downloadedMb = downloadInfo.getCurBytes() / 1048576.0d;
            double downloadSeconds = downloadInfo.getDownloadTime() / 1000.0d;
            if (downloadedMb > 0.0d && downloadSeconds > 0.0d) {
                double mbPerSecond = downloadedMb / downloadSeconds;
                // A failure writing the speed is swallowed so the debug log and the remaining
                // fields still run.
                try {
                    jsonObj.put(decodeString(714, 728, 302), mbPerSecond);
                } catch (Exception ignored) {
                }
                StringBuilder sb = new StringBuilder();
                sb.append(decodeString(728, 745, 1751));
                sb.append(mbPerSecond);
                sb.append(decodeString(745, 749, 4274));
                DownloadLogger.debug(TAG, sb.toString());
            }
            // The task-handle lookup has its own catch, so a failure there skips only this flag.
            try {
                jsonObj.put(decodeString(749, 779, 3914), DownloadManager.getInstance().getTaskHandle(downloadInfo.getId()).isServiceForeground() ? 1 : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The backup URL count and the current index are written only when a backup list
            // exists.
            if (downloadInfo.getBackUpUrls() != null) {
                jsonObj.put(decodeString(779, 795, 2364), downloadInfo.getBackUpUrls().size());
                jsonObj.put(decodeString(795, 815, 9632), downloadInfo.getCurBackUpUrlIndex());
            }
            jsonObj.put(decodeString(815, 840, 2285), ApkFileManager.getInstance().getUrlRecord(downloadInfo.getUrl()));
            jsonObj.put(decodeString(840, 849, 9809), downloadInfo.getMimeType());
            jsonObj.put(decodeString(849, 866, 5701), NetworkUtils.isNetworkAvailable(DownloadContext.getContext()) ? 1 : 2);
            jsonObj.put(decodeString(866, 877, 4186), downloadInfo.getHttpStatusCode());
            // The free-space and size fields are added last and decide the returned object.
            return addDownloadSizeInfo(jsonObj, downloadInfo);
        } catch (Throwable t) {
            t.printStackTrace();
            return jsonObj;
        }
    }

    /**
     * Adds free space on the data directory and the download's total size, both in megabytes, plus
     * their ratio. It is skipped by a per-download setting of 0 (default 1) or a null argument.
     * Failures are printed and the object is returned as it stands.
     */
    public static JSONObject addDownloadSizeInfo(JSONObject jsonObject, DownloadInfo downloadInfo) {
        if (jsonObject != null && downloadInfo != null) {
            if (DownloadSettings.obtain(downloadInfo.getId()).optInt(decodeString(1058, 1076, 3674), 1) == 0) {
                return jsonObject;
            }
            try {
                long blockSize = JsonUtils.getAvailableSpace(Environment.getDataDirectory(), 0L);
                jsonObject.put(decodeString(1076, 1091, 5877), blockSize / 1048576.0d);
                long totalSize = downloadInfo.getTotalBytes();
                jsonObject.put(decodeString(1091, 1099, 6340), totalSize / 1048576.0d);
                // The ratio is free bytes over total bytes. For example, 2147483648 free and
                // 104857600 total gives 20.48; it is written only when both are positive.
                if (blockSize > 0 && totalSize > 0) {
                    jsonObject.put(decodeString(1099, 1120, 4222), ((double) blockSize) / totalSize);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Handles an install of pkgName, reached from polling or from outside callers. It runs under
     * the instance lock and must be called off the main thread. An unknown package is cached for
     * checkAndSendAd. A known ad is handed to InstallOpenHandler to open the app or show a dialog,
     * then reported once through reportAdStatus. Finally the matching apk download is found so its
     * notification and AdDownloadManager2 can be updated.
     */
    @WorkerThread
    public void handleInstallComplete(final String pkgName) {
        synchronized (this) {
            if (TextUtils.isEmpty(pkgName)) {
                return;
            }
            // The empty-package check comes first, so an empty name returns quietly even on the
            // main thread; any other main-thread call throws.
            if (JsonUtils.isMainThread()) {
                throw new RuntimeException(decodeString(2024, 2058, 3293));
            }
            final AdDownloadInfo adDownloadInfo = DownloadModelManager.getInstance().findAdModelByPackage(pkgName);
            if (adDownloadInfo == null) {
                // A package with no ad record is remembered; checkAndSendAd later matches such
                // entries against ads that never saw their own install.
                InstalledAppCache.getInstance().addPackage(pkgName);
                return;
            }
            // The download task for the ad's URL, if one exists, is told about the install whether
            // or not the steps below run.
            DownloadTask2 downloadTask2 = AdDownloadManager2.getInstance().getTaskByUrl(adDownloadInfo.getDownloadUrl());
            if (downloadTask2 != null) {
                downloadTask2.handleAppInstalled();
            }
            // reportAdStatus below sets this flag, so once a pass has reported the install a later
            // notification for the same package stops here.
            if (adDownloadInfo.isDeepLinkOpened.get()) {
                return;
            }
            // The ad's position is used as the download id for both the settings lookup and the
            // notification to cancel.
            if (DownloadSettings.obtain(adDownloadInfo.getPosition()).getInt(decodeString(1914, 1932, 2335)) == 1) {
                DownloadNotificationManager.getInstance().cancelNotification(adDownloadInfo.getPosition());
            }
            InstallOpenHandler openHandler = new InstallOpenHandler();
            // The back-app type setting defaults to 0 and is passed to the handler as its last
            // argument.
            int backAppType = DownloadSettingsHelper.getSettings(adDownloadInfo).optInt(decodeString(1932, 1965, 2954), 0);
            openHandler.handle(adDownloadInfo, new InstallOpenCallback() {
                // Character table for this callback's own decodeString; it is separate from the
                // outer ENCODED.
                private static short[] ENCODED = {5934, 5951, 5951, 5901, 5934, 5932, 5924, 5897, 5920, 5949, 5930, 5928,
                        5949, 5920, 5946, 5921, 5931, 5986, 6001};

                // When appAway is true, opening the app is tried only if direct open is enabled;
                // the dialog then needs the dialog policy and source type 4. When appAway is
                // false, opening is always tried, and a failed open with source type 4 shows the
                // dialog without the policy check. For example, appAway true, direct open off,
                // dialog on, type 4 gives the dialog at once.
                @Override
                public void onResult(boolean appAway) {
                    DownloadLogger.debug(AdDownloadManager.getTag(), decodeString(0, 19, 5967) + appAway);
                    boolean flag;
                    if (appAway) {
                        if (OpenAppPolicy.isDirectOpenEnabled(adDownloadInfo)) {
                            flag = !ActionDispatcher.tryOpenApp(pkgName, adDownloadInfo);
                        } else {
                            flag = true;
                        }
                        // Both branches return, so the appAway path never reaches the
                        // unconditional open attempt below.
                        if (flag && OpenAppPolicy.isDialogEnabled(adDownloadInfo) && adDownloadInfo.getSourceType() == 4) {
                            InstallDialogManager.getInstance().autoShowDialog(adDownloadInfo);
                            return;
                        }
                        return;
                    }
                    if (!ActionDispatcher.tryOpenApp(pkgName, adDownloadInfo) && adDownloadInfo.getSourceType() == 4) {
                        InstallDialogManager.getInstance().autoShowDialog(adDownloadInfo);
                    }
                }

                // Builds a string of end − start chars, each the ENCODED entry XOR key; (0, 19,
                // key) yields 19 chars. Indices past the table throw
                // ArrayIndexOutOfBoundsException.
                private static String decodeString(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int i = 0; i < end - start; i++) {
                        chars[i] = (char) (ENCODED[start + i] ^ key);
                    }
                    return new String(chars);
                }
            }, backAppType);
            PostDownloadManager.getInstance().onAppInstalled(adDownloadInfo);
            // reportAdStatus sets isDeepLinkOpened, so this is the step that makes later calls for
            // this package return early.
            reportAdStatus(pkgName, adDownloadInfo);
            InstallDialogManager.getInstance().clearPendingPackage(pkgName);
            Downloader downloader = Downloader.getInstance(DownloadContext.getContext());
            // Only successful downloads with this mime type are searched, with package name first
            // and apk parsing second.
            DownloadInfo curDownload = findDownloadInfo(downloader.getSuccessedDownloadInfosWithMimeType(decodeString(1965, 2004, 8027)), pkgName);
            if (curDownload != null) {
                // Here the notification stays only when this download's setting equals 1; the
                // ad-position check above cancels only when its own setting equals 1.
                if (DownloadSettings.obtain(curDownload.getId()).getInt(decodeString(2004, 2024, 8872)) != 1) {
                    DownloadNotificationManager.getInstance().cancelNotification(curDownload.getId());
                }
                AdDownloadManager2.getInstance().onAppInstalled(curDownload, pkgName);
                // The return skips the null call below, so AdDownloadManager2 hears about the
                // install exactly once per call.
                ApkFileManager.onApkInstalled(curDownload);
                return;
            }
            // With no matching download, AdDownloadManager2 still gets the package, with a null
            // download.
            AdDownloadManager2.getInstance().onAppInstalled(null, pkgName);
        }
    }

    /**
     * Returns the package name parsed from the apk at savePath/name when it is non-empty and
     * differs from the recorded one, and sends an event carrying both names. Otherwise it returns
     * the recorded name. A missing file or a parse failure falls back to the recorded name. For
     * example, recorded p1 and apk p2 gives an event and p2.
     */
    public static String resolveInstalledPackageName(@NonNull DownloadInfo downloadInfo, @NonNull AdDownloadInfo adDownloadInfo) {
        String packageName = null;
        File apkFile = new File(downloadInfo.getSavePath(), downloadInfo.getName());
        if (apkFile.exists()) {
            try {
                PackageInfo pkgInfo = DownloadContext.getContext().getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), AppInstaller.getInstallFlags());
                if (pkgInfo != null) {
                    packageName = pkgInfo.packageName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An equal parsed name sends no event; it still returns the recorded value, which is the
        // same string.
        if (!TextUtils.isEmpty(packageName) && !packageName.equals(downloadInfo.getPackageName())) {
            JSONObject data = new JSONObject();
            try {
                data.put(decodeString(1291, 1308, 6298), packageName);
                data.put(decodeString(1308, 1326, 2877), downloadInfo.getPackageName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DownloadEventReporter.getInstance().sendLabelEventWithExtra(decodeString(1326, 1336, 3988), decodeString(1336, 1354, 2020), data, adDownloadInfo);
            return packageName;
        }
        return downloadInfo.getPackageName();
    }

    /**
     * Queues a CheckAdTask, which marks the ad busy and blocks an executor thread for up to 300 s
     * waiting for the install.
     */
    public void submitCheck(AdDownloadInfo adDownloadInfo) {
        ExecutorManager.getInstance().execute(new CheckAdTask(adDownloadInfo));
    }

    /**
     * DelayedCheckTask passes its download id as the second argument, and the settings are read
     * for that id. The delay defaults to 900000 ms (15 min). A negative value skips the check, and
     * anything below 300000 ms is raised to it. For example, 60000 becomes 300000.
     */
    public void scheduleCheckForId(final long downloadId, int resultCode) {
        long delayTime = DownloadSettings.obtain(resultCode).optLong(decodeString(1613, 1651, 5291), 900000L);
        if (delayTime >= 0) {
            long delayTime2 = Math.max(delayTime, 300000L);
            ExecutorManager.getInstance().scheduleDelayed(new Runnable() {
                @Override
                public void run() {
                    AdDownloadManager.getInstance().checkAndSendAd(downloadId);
                }
            }, delayTime2);
        }
    }

    /**
     * Last-chance install report for an ad that never saw its own install. It returns early when
     * the ad is absent, already installed or already handled. Otherwise it looks for a cached
     * package entry that matches the ad, with a match code, and falls back to any entry installed
     * after the ad, with code −1. The matched entry is removed so it is reported only once.
     */
    public void checkAndSendAd(long adId) {
        try {
            AdDownloadInfo adItem = DownloadModelManager.getInstance().getAdModel(adId);
            if (adItem == null || JsonUtils.isInstalledApp(adItem) || adItem.isDeepLinkOpened.get()) {
                return;
            }
            Pair<InstalledAppCache.AppEntry, Integer> appInfo = InstalledAppCache.getInstance().findMatchingEntry(adItem);
            InstalledAppCache.AppEntry appEntry;
            int code;
            // A Pair result supplies both the entry and its code; the fallback lookup has no code,
            // so −1 marks it.
            if (appInfo != null) {
                appEntry = appInfo.first;
                code = appInfo.second.intValue();
            } else {
                appEntry = InstalledAppCache.getInstance().findInstalledAfter(adItem);
                code = -1;
            }
            // No matching or later installation means nothing is sent and the cache is left
            // unchanged.
            if (appEntry == null) {
                return;
            }
            InstalledAppCache.getInstance().removePackage(appEntry.packageName);
            JSONObject data = new JSONObject();
            data.put(decodeString(1495, 1513, 6915), appEntry.appLabel);
            data.put(decodeString(1513, 1531, 4238), appEntry.packageName);
            // The fallback case sends a separate event with only label and package, without a code
            // or download headers.
            if (code == -1) {
                DownloadEventReporter.getInstance().sendEventWithParams(decodeString(1562, 1587, 8159), data, adItem);
                return;
            }
            data.put(decodeString(1531, 1541, 1275), code);
            DownloadJsonReporter.appendDownloadHeaders(data, adItem.getPosition());
            DownloadEventReporter.getInstance().sendEventWithParams(decodeString(1541, 1562, 7802), data, adItem);
        } catch (Throwable e) {
            // Any throwable, including JSONException from the puts, goes to the error monitor
            // rather than to the caller.
            ErrorReporter.getInstance().monitorException(e, decodeString(1587, 1613, 6677));
        }
    }

    /**
     * Sends the install event for an ad at most once. compareAndSet lets only the first caller
     * that finds the app installed flip isDeepLinkOpened and report; every later call, concurrent
     * or not, sees the flag already set. The event type is 4 for source type 4 and 3 otherwise,
     * and the flagged record is saved.
     */
    public void reportAdStatus(String pkgName, AdDownloadInfo adItem) {
        if (adItem != null && JsonUtils.isInstalledApp(adItem) && adItem.isDeepLinkOpened.compareAndSet(false, true)) {
            JSONObject extra = buildAdEventJson(adItem, pkgName, adItem.getSourceType() != 4 ? 3 : 4);
            DownloadEventReporter.getInstance().sendLabelEventWithExtra(adItem.getClickButtonTag(), decodeString(2058, 2072, 5676), extra, adItem);
            AdRecordSaver.getInstance().save(adItem);
        }
    }

    /**
     * Stores a hash of the downloaded apk in SharedPreferences under the ad id, so
     * resolveStatusCode can compare it with the installed app without hashing the file again. It
     * is skipped for null arguments, a per-download setting of 0 (default 1) or an empty target
     * path. The hashing runs on a cached executor, off the calling thread.
     */
    public void saveApkPathAsync(final DownloadInfo downloadInfo, AdDownloadInfo adDownloadInfo) {
        if (downloadInfo == null || adDownloadInfo == null) {
            return;
        }
        DownloadSettings settings = DownloadSettings.obtain(downloadInfo.getId());
        if (settings.optInt(decodeString(2089, 2115, 3376), 1) == 0) {
            return;
        }
        final String filePath = downloadInfo.getTargetFilePath();
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        final AdDownloadInfo info = adDownloadInfo;
        ExecutorManager.getInstance().executeCached(new Runnable() {
            private static short[] ENCODED = {-19505, -19508, -19485, -19512, -19512, -19496, -19501, -19509, -19502,
                    -19504, -19501, -19491, -19496, -19495, -19506, -19485, -19503, -19496, -19575};

            @Override
            public void run() {
                // An empty hash result writes nothing, so a reader later falls back to hashing the
                // file itself.
                String filePrefix = InstallIntentHook.getFileHash(filePath);
                if (TextUtils.isEmpty(filePrefix)) {
                    return;
                }
                SharedPreferences sp = DownloadContext.getContext().getSharedPreferences(decodeString(0, 19, -19524), 0);
                // apply() commits to memory at once and writes to disk in the background; the key
                // is the ad id as a decimal string.
                sp.edit().putString(String.valueOf(info.getAdId()), filePrefix).apply();
            }

            private static String decodeString(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (ENCODED[start + i] ^ key);
                }
                return new String(chars);
            }
        });
    }

    /**
     * Schedules at most one RefreshTask per 120 s. The first call ever waits 8 s, because
     * lastRetryTime is still 0, and later calls wait 2 s. For example, calls at 0 s, 60 s and 130
     * s after the first give tasks after 8 s and 2 s, and the 60 s call is dropped. forceResId
     * becomes the event type refreshAds uses.
     */
    @Override
    public void scheduleRefresh(int forceResId) {
        long curTime = System.currentTimeMillis();
        if (curTime - this.lastRetryTime < 120000) {
            return;
        }
        ExecutorManager.getInstance().scheduleDelayed(new RefreshTask(forceResId), this.lastRetryTime > 0 ? 2000L : 8000L);
        // The timestamp is updated only after scheduling, and the field is not locked, so two
        // threads calling at the same moment can both pass the check.
        this.lastRetryTime = curTime;
    }

    /**
     * Marks the pending delayed check rather than removing it. When it runs, computeResult sees
     * lastActiveTime later than its start time and reports 2003 or 2004 instead of 2000. The field
     * is cleared, so a second call does nothing.
     */
    public void cancelScheduledTask() {
        synchronized (this) {
            if (this.scheduledCheckTask != null) {
                DelayedCheckTask.cancel(this.scheduledCheckTask);
                this.scheduledCheckTask = null;
            }
        }
    }

    /**
     * Single prune pass over all loaded ads: it collects the ids to drop and removes them with one
     * call at the end. Handled ads and status 1 ads expire by age; status 2 ads are reported and
     * dropped once installed, or dropped when old or without a package. Any other status is
     * dropped at once. position is the event type passed in from scheduleRefresh.
     */
    @WorkerThread
    private void refreshAds(@NonNull ConcurrentHashMap<Long, AdDownloadInfo> adItems, int position) {
        List<Long> deleteAdIds = new ArrayList<>();
        long curTime = System.currentTimeMillis();
        for (AdDownloadInfo downloadInfo : adItems.values()) {
            // Ads already reported as installed are kept for the configured hours, default 168:
            // 168 × 60 × 60 × 1000 = 604800000 ms, seven days, measured from the create time.
            if (downloadInfo.isDeepLinkOpened.get()) {
                if (curTime - downloadInfo.getCreateTime() >= DownloadSettings.obtain(downloadInfo.getPosition()).optInt(decodeString(975, 999, 2139), 168) * 60 * 60 * 1000) {
                    deleteAdIds.add(Long.valueOf(downloadInfo.getAdId()));
                }
            } else if (downloadInfo.getStatus() == 1) {
                // checkAdStatus runs before the age test, so it may send its stalled-download
                // event even when the ad is then kept.
                if (checkAdStatus(downloadInfo) <= 0 && curTime - downloadInfo.getCreateTime() >= DownloadSettings.obtain(downloadInfo.getPosition()).optInt(decodeString(975, 999, 2139), 168) * 60 * 60 * 1000) {
                    deleteAdIds.add(Long.valueOf(downloadInfo.getAdId()));
                }
            } else if (downloadInfo.getStatus() == 2) {
                // isSaved is true while a CheckAdTask is polling for this ad, so the refresh
                // leaves those ads to the poll.
                if (!downloadInfo.isSaved()) {
                    if (JsonUtils.isInstalledApp(downloadInfo)) {
                        // an ad of source type 4 is reported with that type; other ads keep the pass's type
                        int eventType = position;
                        if (downloadInfo.getSourceType() == 4) {
                            eventType = downloadInfo.getSourceType();
                        }
                        // The event carries the status code from resolveStatusCode, so this is
                        // where a later install found by refresh gets its version or hash
                        // comparison.
                        JSONObject adEvent = buildAdEventJson(downloadInfo, downloadInfo.getPackageName(), eventType);
                        DownloadEventReporter.getInstance().sendEventWithJson(adEvent, downloadInfo);
                        deleteAdIds.add(Long.valueOf(downloadInfo.getAdId()));
                        // The apk cache is told the ad installed after the id is queued for
                        // removal; removal itself happens after the loop.
                        ApkFileManager.onAdInstalled(downloadInfo);
                    } else if (curTime - downloadInfo.getCreateTime() >= DownloadSettings.obtain(downloadInfo.getPosition()).optInt(decodeString(999, 1024, 1287), 168) * 60 * 60 * 1000) {
                        // This expiry reads a second setting key, also defaulting to 168 hours.
                        deleteAdIds.add(Long.valueOf(downloadInfo.getAdId()));
                    } else if (TextUtils.isEmpty(downloadInfo.getPackageName())) {
                        // A young uninstalled ad without a package name is dropped, since nothing
                        // could ever match it to an install.
                        deleteAdIds.add(Long.valueOf(downloadInfo.getAdId()));
                    }
                }
            } else {
                // Statuses other than 1 and 2 are never kept past one pass.
                deleteAdIds.add(Long.valueOf(downloadInfo.getAdId()));
            }
        }
        DownloadModelManager.getInstance().removeAdModels(deleteAdIds);
    }

    /**
     * Returns −1, 0 or 1 for a status 1 ad, and refreshAds drops the ad on ≤ 0 once it is old
     * enough. A max-cache setting ≤ 0 (default 48 hours), no download entry or real status −3 or
     * −4 gives −1. An ad younger than the setting gives 1. An ad whose stalled event was already
     * sent gives 0. Otherwise a non-downloading ad sends that event once and gives 0, and a
     * still-downloading one gives 1.
     */
    private int checkAdStatus(AdDownloadInfo adItem) {
        double maxCacheHourInAd = DownloadSettings.obtain(adItem.getPosition()).optDouble(decodeString(1354, 1383, 1775), 48.0d);
        if (maxCacheHourInAd <= 0.0d) {
            return -1;
        }
        // 48 hours is 48 × 60 × 60 × 1000 = 172800000 ms; an ad created 10 hours ago is still
        // inside it and returns 1.
        if (System.currentTimeMillis() - adItem.getCreateTime() < maxCacheHourInAd * 60.0d * 60.0d * 1000.0d) {
            return 1;
        }
        // isFirstOpen set means the stalled event went out on an earlier pass, so the ad can now
        // expire.
        if (adItem.isFirstOpen.get()) {
            return 0;
        }
        Downloader downloader = Downloader.getInstance(DownloadContext.getContext());
        DownloadInfo info2 = downloader.getDownloadInfo(adItem.getPosition());
        if (info2 == null) {
            return -1;
        }
        int realStatus2 = info2.getRealStatus();
        if (realStatus2 == -3 || realStatus2 == -4) {
            return -1;
        }
        // Only a download that is no longer running reports, and compareAndSet lets just one
        // caller per ad send the event.
        if (!DownloadStatus.isDownloading(realStatus2) && adItem.isFirstOpen.compareAndSet(false, true)) {
            try {
                JSONObject statusExtra = new JSONObject();
                buildDownloadInfoJson(statusExtra, info2);
                statusExtra.putOpt(decodeString(1383, 1398, 3809), realStatus2);
                statusExtra.putOpt(decodeString(1398, 1409, 1982), adItem.getDialogType());
                statusExtra.putOpt(decodeString(1409, 1417, 7134), adItem.getEventTag());
                statusExtra.put(decodeString(1417, 1438, 8959), adItem.getShowCount());
                // Progress is current over total bytes, for example 31457280 / 125829120 = 0.25;
                // it is written only when the total is positive.
                if (info2.getTotalBytes() > 0) {
                    statusExtra.put(decodeString(1438, 1454, 6352), (double) info2.getCurBytes() / info2.getTotalBytes());
                }
                statusExtra.put(decodeString(1454, 1472, 1654), adItem.isOpened() ? 1 : 2);
                DownloadEventReporter.getInstance().sendLabelEventWithExtra(adItem.getClickButtonTag(), decodeString(1472, 1495, 9947), statusExtra, adItem);
                // The record is saved so the isFirstOpen flag set above outlives the process.
                AdRecordSaver.getInstance().save(adItem);
                return 0;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Reached for an active download, a lost compareAndSet race or a failure while building
        // the event; the ad is then kept.
        return 1;
    }

    /**
     * Shared character table for the outer decodeString. Each event name or key is a fixed slice
     * read with its own key, so changing any entry changes the text of every string that uses that
     * slice.
     */
    private static short[] ENCODED = {9863, 9856, 9885, 9882, 9871, 9858, 9858, 9905, 9864, 9863, 9856, 9863, 9885, 9862,
            9905, 9869, 9862, 9867, 9869, 9861, 9905, 9882, 9882, 9859, 9866, 9947, 6053, 6054, 6025, 6050, 6050, 6066,
            6073, 6049, 6072, 6074, 6073, 6071, 6066, 6067, 6052, 6025, 6075, 6066, 6115, 9807, 9807, 9814, 9823, 9742,
            9828, 9800, 9807, 9818, 9807, 9806, 9800, 1839, 1855, 1849, 1842, 1849, 2355, 2345, 2309, 2351, 2346, 2366,
            2363, 2350, 2367, 2309, 2366, 2357, 2349, 2356, 2358, 2357, 2363, 2366, 435, 436, 425, 430, 443, 438, 438,
            389, 443, 444, 430, 447, 424, 389, 440, 443, 441, 433, 389, 443, 426, 426, 5240, 5239, 5246, 5242, 5237,
            5188, 5224, 5227, 5242, 5240, 5246, 5188, 5234, 5237, 5224, 5231, 5242, 5239, 5239, 5188, 5227, 5242, 5225,
            5242, 5238, 5224, 4786, 5182, 9231, 9236, 9235, 9236, 9225, 9230, 9243, 9238, 9238, 9253, 9224, 9247, 9225,
            9231, 9239, 9247, 9253, 9241, 9237, 9231, 9236, 9230, 57, 62, 35, 36, 49, 60, 60, 15, 36, 57, 61, 53, 6834,
            6843, 6796, 6834, 6823, 6823, 6838, 6846, 6819, 6823, 5405, 5402, 5394, 5399, 5412, 5384, 5391, 5402, 5391,
            5390, 5384, 1715, 1714, 1713, 1722, 1720, 1712, 498, 505, 481, 504, 506, 505, 503, 498, 457, 499, 480, 499,
            504, 482, 457, 505, 486, 482, 9972, 9983, 9959, 9982, 9980, 9983, 9969, 9972, 9935, 9977, 9972, 1758, 1745,
            1757, 1749, 8410, 8396, 8395, 8422, 8411, 8384, 8397, 8412, 8394, 5077, 5070, 5077, 5056, 5069, 5118, 5059,
            5080, 5077, 5060, 5074, 3991, 3996, 3981, 3982, 3990, 3979, 3986, 4006, 3976, 3980, 3992, 3989, 3984, 3981,
            3968, 9874, 9860, 9859, 9859, 9876, 9887, 9861, 9902, 9887, 9876, 9861, 9862, 9886, 9859, 9882, 9902, 9856,
            9860, 9872, 9885, 9880, 9861, 9864, 6409, 6408, 6410, 6431, 6457, 6417, 6415, 6400, 6415, 411, 400, 400,
            401, 426, 413, 385, 385, 389, 390, 426, 401, 400, 402, 391, 404, 401, 400, 5692, 5664, 5664, 5668, 5671,
            5643, 5680, 5681, 5683, 5670, 5685, 5680, 5681, 5643, 5670, 5681, 5664, 5670, 5677, 5643, 5665, 5671, 5681,
            5680, 5555, 5560, 5541, 5566, 5563, 5519, 5555, 5567, 5541, 5566, 5540, 7437, 7450, 7435, 7437, 7430, 7456,
            7452, 7440, 7434, 7441, 7435, 670, 648, 655, 674, 655, 664, 649, 655, 644, 674, 649, 660, 656, 664, 5326,
            5317, 5317, 5316, 5375, 5330, 5317, 5332, 5330, 5337, 5375, 5316, 5317, 5324, 5313, 5337, 9050, 9049, 9051,
            9043, 9037, 9032, 9063, 9037, 9034, 9044, 9063, 9037, 9035, 9053, 9052, 7376, 7389, 7385, 7388, 7399, 7387,
            7383, 7382, 7382, 7389, 7387, 7372, 7377, 7383, 7382, 7399, 7389, 7370, 7370, 7383, 7370, 7399, 7381, 7371,
            7391, 8979, 8984, 8984, 8985, 8994, 8980, 8979, 8985, 8984, 8973, 8984, 8979, 8985, 8984, 8979, 8969, 8994,
            8973, 8975, 8978, 8990, 8984, 8974, 8974, 3719, 3740, 3719, 3730, 3743, 3756, 3713, 3734, 3719, 3713, 3722,
            3756, 3728, 3740, 3718, 3741, 3719, 5975, 5953, 5958, 5995, 5958, 5969, 5952, 5958, 5965, 5995, 5952, 5981,
            5977, 5969, 5995, 5981, 5978, 5995, 5952, 5979, 5952, 5973, 5976, 3623, 3632, 3636, 3641, 3594, 3633, 3642,
            3618, 3643, 3641, 3642, 3636, 3633, 3594, 3617, 3644, 3640, 3632, 1657, 1654, 1645, 1644, 1643, 1600, 1644,
            1647, 1658, 1658, 1659, 1600, 1643, 1654, 1650, 1658, 4625, 4636, 4636, 4655, 4627, 4639, 4638, 4638, 4629,
            4627, 4612, 4655, 4612, 4633, 4637, 4629, 2331, 2320, 2312, 2321, 2323, 2320, 2334, 2331, 2336, 2319, 2317,
            2330, 2319, 2334, 2317, 2330, 2336, 2315, 2326, 2322, 2330, 275, 280, 256, 281, 283, 280, 278, 275, 296,
            259, 286, 282, 274, 7759, 7748, 7769, 7746, 7751, 7795, 7752, 7747, 7771, 7746, 7755, 7774, 7757, 7752,
            7753, 7795, 7774, 7753, 7768, 7774, 7765, 7795, 7769, 7775, 7753, 7752, 147, 152, 152, 153, 162, 158, 149,
            136, 147, 150, 162, 153, 146, 138, 147, 154, 143, 156, 153, 152, 162, 143, 152, 137, 143, 132, 5414, 5409,
            5417, 5420, 5413, 5412, 5407, 5426, 5413, 5427, 5429, 5421, 5413, 5407, 5411, 5423, 5429, 5422, 5428, 3309,
            3311, 3320, 3326, 3314, 3315, 3315, 3320, 3326, 3305, 3266, 3313, 3320, 3307, 3320, 3313, 7305, 7296, 7377,
            3176, 3189, 3197, 3176, 3182, 3193, 3154, 3179, 3172, 3169, 3176, 3154, 3169, 3176, 3171, 3178, 3193, 3173,
            68, 83, 66, 68, 79, 105, 69, 85, 94, 83, 82, 67, 90, 83, 105, 85, 89, 67, 88, 66, 4572, 4569, 4593, 4557,
            4545, 4544, 4557, 4571, 4572, 4572, 4555, 4544, 4570, 330, 321, 345, 320, 322, 321, 335, 330, 369, 349, 350,
            331, 331, 330, 1715, 1720, 1696, 1721, 1723, 1720, 1718, 1715, 1783, 1700, 1703, 1714, 1714, 1715, 1783,
            1773, 1783, 4351, 4336, 4253, 4289, 3875, 3897, 3861, 3886, 3877, 3901, 3876, 3878, 3877, 3883, 3886, 3861,
            3897, 3887, 3896, 3900, 3875, 3881, 3887, 3861, 3884, 3877, 3896, 3887, 3885, 3896, 3877, 3903, 3876, 3886,
            2398, 2397, 2399, 2391, 2377, 2380, 2403, 2377, 2382, 2384, 2403, 2399, 2387, 2377, 2386, 2376, 9667, 9685,
            9682, 9727, 9666, 9665, 9667, 9675, 9685, 9680, 9727, 9685, 9682, 9676, 9727, 9673, 9678, 9668, 9669, 9688,
            2190, 2177, 2184, 2188, 2207, 2226, 2206, 2205, 2188, 2190, 2184, 2226, 2207, 2184, 2206, 2201, 2188, 2207,
            2201, 2226, 2201, 2180, 2176, 2184, 2206, 9788, 9784, 9788, 9780, 9742, 9765, 9768, 9761, 9780, 5675, 5664,
            5681, 5682, 5674, 5687, 5678, 5658, 5668, 5683, 5668, 5676, 5673, 5668, 5671, 5673, 5664, 4137, 4142, 4155,
            4142, 4143, 4137, 4101, 4153, 4149, 4158, 4159, 9904, 9905, 9883, 9904, 9896, 9905, 9907, 9904, 9918, 9915,
            9881, 9910, 9905, 9910, 9900, 9911, 9983, 9910, 9905, 9913, 9904, 9983, 9905, 9898, 9907, 9907, 5052, 5053,
            5015, 5052, 5028, 5053, 5055, 5052, 5042, 5047, 5013, 5050, 5053, 5050, 5024, 5051, 5107, 5053, 5042, 5031,
            5050, 5029, 5046, 5022, 5052, 5047, 5046, 5055, 5107, 5053, 5030, 5055, 5055, 8599, 8582, 8582, 8602, 8607,
            8597, 8599, 8578, 8607, 8601, 8600, 8665, 8576, 8600, 8594, 8664, 8599, 8600, 8594, 8580, 8601, 8607, 8594,
            8664, 8582, 8599, 8597, 8605, 8599, 8593, 8595, 8667, 8599, 8580, 8597, 8606, 8607, 8576, 8595, 2088, 2095,
            2106, 2089, 2095, 2052, 2110, 2093, 2110, 2101, 2095, 2052, 2110, 2083, 2091, 2098, 2089, 2110, 2052, 2099,
            2100, 2094, 2089, 2088, 1377, 1390, 1385, 1390, 1396, 1391, 1368, 1378, 1393, 1378, 1385, 1395, 1368, 1378,
            1407, 1399, 1390, 1397, 1378, 1368, 1391, 1384, 1394, 1397, 1396, 1304, 1299, 1291, 1298, 1296, 1299, 1309,
            1304, 1315, 1301, 1304, 7090, 7101, 7089, 7097, 9416, 9408, 9423, 9416, 9417, 9416, 9417, 9458, 9420, 9417,
            8287, 8278, 8289, 8268, 8283, 8269, 8267, 8274, 8266, 3646, 3637, 3629, 3636, 3638, 3637, 3643, 3646, 3589,
            3647, 3628, 3647, 3636, 3630, 3589, 3637, 3626, 3630, 5780, 5763, 5780, 5788, 5785, 5780, 5783, 5785, 5776,
            5802, 5766, 5765, 5780, 5782, 5776, 6309, 6324, 6319, 6299, 6327, 6317, 6334, 6305, 4127, 4104, 4127, 4119,
            4114, 4127, 4124, 4114, 4123, 4129, 4109, 4110, 4127, 4125, 4123, 4129, 4108, 4127, 4106, 4119, 4113, 5382,
            5385, 5390, 5385, 5395, 5384, 5439, 5394, 5381, 5377, 5395, 5391, 5390, 8019, 8028, 8027, 8028, 8006, 8029,
            8042, 8019, 8007, 8026, 8024, 8042, 8007, 8016, 8006, 8016, 8007, 8003, 8016, 8042, 8002, 8028, 8019, 8028,
            6226, 6233, 6209, 6232, 6234, 6233, 6231, 6226, 6249, 6224, 6231, 6239, 6234, 6227, 6226, 6249, 6210, 6239,
            6235, 6227, 6213, 8697, 8699, 8692, 8645, 8681, 8690, 8693, 8685, 8645, 8692, 8693, 8686, 8691, 8700, 8691,
            8697, 8699, 8686, 8691, 8693, 8692, 8455, 8456, 8461, 8452, 8510, 8461, 8452, 8463, 8454, 8469, 8457, 8510,
            8454, 8448, 8465, 6943, 6943, 6918, 6927, 7006, 6964, 6936, 6943, 6922, 6943, 6942, 6936, 6790, 6799, 6813,
            6833, 6813, 6795, 6784, 6794, 6833, 6794, 6785, 6809, 6784, 6786, 6785, 6799, 6794, 6833, 6792, 6799, 6791,
            6786, 6795, 6794, 6833, 6792, 6791, 6784, 6799, 6786, 6786, 6807, 3783, 3805, 3825, 3803, 3806, 3786, 3791,
            3802, 3787, 3825, 3786, 3777, 3801, 3776, 3778, 3777, 3791, 3786, 245, 254, 230, 255, 253, 254, 240, 245,
            206, 247, 248, 255, 248, 226, 249, 6376, 6399, 6395, 6390, 6341, 6378, 6395, 6393, 6385, 6395, 6397, 6399,
            6341, 6388, 6395, 6391, 6399, 2900, 2899, 2893, 2888, 2889, 2914, 2893, 2908, 2910, 2902, 2908, 2906, 2904,
            2914, 2899, 2908, 2896, 2904, 4081, 4089, 4086, 4081, 4080, 4081, 4080, 4043, 4085, 4080, 1940, 1925, 1927,
            1935, 1925, 1923, 1921, 1979, 1930, 1925, 1929, 1921, 1979, 1921, 1942, 1942, 1931, 1942, 1675, 1664, 1688,
            1665, 1667, 1664, 1678, 1675, 1712, 1673, 1678, 1670, 1667, 1674, 1675, 1712, 1673, 1670, 1665, 1678, 1667,
            1667, 1686, 1712, 1671, 1664, 1690, 1693, 1692, 3717, 3726, 3734, 3727, 3725, 3726, 3712, 3717, 3774, 3730,
            3733, 3712, 3733, 3732, 3730, 2008, 2015, 2007, 2002, 2017, 1997, 1994, 2015, 1994, 1995, 1997, 7096, 7103,
            7095, 7090, 7041, 7091, 7085, 7097, 8859, 8848, 8840, 8849, 8851, 8848, 8862, 8859, 8864, 8857, 8862, 8854,
            8851, 8858, 8859, 8864, 8843, 8854, 8850, 8858, 8844, 6324, 6335, 6311, 6334, 6332, 6335, 6321, 6324, 6287,
            6304, 6325, 6306, 6323, 6325, 6334, 6308, 1567, 1541, 1577, 1539, 1542, 1554, 1559, 1538, 1555, 1577, 1554,
            1561, 1537, 1560, 1562, 1561, 1559, 1554, 9919, 9908, 9900, 9909, 9911, 9908, 9914, 9919, 9860, 9917, 9914,
            9906, 9911, 9918, 9919, 9860, 9917, 9906, 9909, 9914, 9911, 9911, 9890, 7018, 7021, 7024, 7031, 7010, 7023,
            7023, 7014, 7015, 7004, 7010, 7027, 7027, 7004, 7021, 7010, 7022, 7014, 4327, 4320, 4349, 4346, 4335, 4322,
            4322, 4331, 4330, 4305, 4350, 4325, 4329, 4305, 4320, 4335, 4323, 4331, 1182, 1161, 1161, 1172, 1161, 1188,
            1176, 1172, 1183, 1182, 7699, 7700, 7689, 7694, 7707, 7702, 7702, 7717, 7708, 7699, 7700, 7699, 7689, 7698,
            7717, 7698, 7699, 7696, 7707, 7705, 7697, 8118, 8113, 8108, 8107, 8126, 8115, 8115, 8064, 8121, 8118, 8113,
            8118, 8108, 8119, 8064, 8114, 8126, 8102, 8064, 8119, 8118, 8117, 8126, 8124, 8116, 6753, 6759, 6764, 6726,
            6768, 6779, 6769, 6748, 6779, 6758, 6753, 6772, 6777, 6777, 6739, 6780, 6779, 6780, 6758, 6781, 6749, 6780,
            6783, 6772, 6774, 6782, 5320, 5315, 5326, 5320, 5312, 5364, 5314, 5317, 5336, 5343, 5322, 5319, 5319, 5364,
            5325, 5314, 5317, 5314, 5336, 5315, 5364, 5315, 5314, 5313, 5322, 5320, 5312, 5364, 5327, 5326, 5319, 5322,
            5330, 5364, 5343, 5314, 5318, 5326, 3680, 3686, 3693, 3655, 3697, 3706, 3696, 3671, 3704, 3697, 3701, 3686,
            3655, 3684, 3701, 3703, 3697, 3665, 3682, 3697, 3706, 3680, 3636, 3706, 3701, 3680, 3709, 3682, 3697, 3673,
            3707, 3696, 3697, 3704, 3636, 3706, 3681, 3704, 3704, 5962, 5961, 5976, 5978, 5980, 5990, 5979, 5980, 5983,
            5974, 5963, 5980, 481, 482, 499, 497, 503, 461, 497, 510, 503, 499, 508, 503, 502, 8646, 8649, 8640, 8644,
            8651, 8698, 8656, 8661, 8698, 8657, 8652, 8648, 8640, 8698, 8646, 8650, 8662, 8657, 7379, 7369, 7397, 7390,
            7381, 7373, 7380, 7382, 7381, 7387, 7390, 7397, 7368, 7391, 7369, 7374, 7387, 7368, 7374, 7391, 7390, 9036,
            9047, 9050, 9035, 9073, 9052, 9035, 9055, 9051, 9031, 9052, 9035, 9034, 3485, 3462, 3467, 3482, 3488, 3469,
            3482, 3470, 3466, 3478, 3469, 3482, 3483, 3488, 3486, 3481, 3467, 3482, 3469, 4585, 4582, 4591, 4587, 4600,
            4565, 4601, 4582, 4591, 4591, 4602, 4565, 4606, 4579, 4583, 4591, 3613, 3602, 3611, 3615, 3600, 3595, 3598,
            5018, 5009, 5020, 5018, 5010, 5030, 5008, 5015, 5002, 5005, 5016, 5013, 5013, 5030, 5023, 5016, 5008, 5013,
            5020, 5021, 5030, 5021, 5020, 5013, 5016, 4992, 5030, 5005, 5008, 5012, 5020, 158, 151, 160, 141, 154, 143,
            144, 141, 139, 160, 156, 144, 145, 153, 150, 152, 8009, 8014, 8020, 8005, 8014, 8020, 9865, 9856, 9911,
            9869, 9872, 9884, 9911, 9858, 9883, 9863, 9862, 5097, 5102, 5094, 5103, 5024, 5097, 5107, 5024, 5102, 5109,
            5100, 5100, 4808, 4803, 4814, 4808, 4800, 4852, 4810, 4827, 4827, 4807, 4802, 4805, 4800, 4852, 4806, 4804,
            4815, 4814, 7186, 7195, 7212, 7190, 7179, 7175, 7212, 7193, 7168, 7196, 7197, 2417, 2416, 2411, 2422, 2425,
            2422, 2428, 2430, 2411, 2422, 2416, 2417, 2368, 2416, 2415, 2411, 2368, 2349, 3070, 3064, 3059, 3029, 3051,
            3066, 3066, 3046, 3043, 3044, 3041, 3029, 3054, 3055, 3046, 3051, 3059, 3029, 3051, 3052, 3070, 3055, 3064,
            3029, 3043, 3044, 3065, 3070, 3051, 3046, 3046, 3055, 3054, 7994, 7979, 7979, 7991, 7986, 7992, 7994, 7983,
            7986, 7988, 7989, 8052, 7981, 7989, 7999, 8053, 7994, 7989, 7999, 7977, 7988, 7986, 7999, 8053, 7979, 7994,
            7992, 7984, 7994, 7996, 7998, 8054, 7994, 7977, 7992, 7987, 7986, 7981, 7998, 8902, 8903, 8951, 8896, 8897,
            8908, 8909, 8951, 8902, 8903, 8924, 8897, 8910, 8897, 8907, 8905, 8924, 8897, 8903, 8902, 3253, 3260, 3251,
            3257, 3249, 3256, 3228, 3245, 3245, 3220, 3251, 3246, 3241, 3260, 3249, 3249, 3256, 3257, 3325, 3252, 3251,
            3325, 3248, 3260, 3252, 3251, 3325, 3241, 3253, 3247, 3256, 3260, 3257, 3315, 5701, 5698, 5727, 5720, 5709,
            5696, 5696, 5747, 5706, 5701, 5698, 5701, 5727, 5700, 8310, 8311, 8280, 8297, 8297, 8287, 8310, 8299, 8316,
            8318, 8299, 8310, 8300, 8311, 8317, 8241, 8240, 3417, 3422, 3395, 3396, 3409, 3420, 3420, 3439, 3414, 3417,
            3422, 3417, 3395, 3416, 3439, 3411, 3416, 3413, 3411, 3419, 3439, 3396, 3396, 3421, 3412, 3333, 9340, 9341,
            9298, 9315, 9315, 9297, 9330, 9328, 9336, 9332, 9313, 9340, 9318, 9341, 9335, 9275, 9274};

    /**
     * Builds a string of end − start chars, each the ENCODED entry at start + i XOR key. Indices
     * past the table throw ArrayIndexOutOfBoundsException.
     */
    private static String decodeString(int start, int end, int key) {
        char[] charArray = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            charArray[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(charArray);
    }

    /**
     * Builds the install event for an ad. It holds the type, headers and ad info, then open,
     * cancel and silent flags, and, when a download entry exists, its metrics, resume count,
     * elapsed time and cached status info. Last come the status code and a value derived from it.
     * Any throwable returns the object with what was written so far.
     */
    private JSONObject buildAdEventJson(AdDownloadInfo adItem, String pkgName, int type) {
        JSONObject json = new JSONObject();
        try {
            // The download entry is looked up by the ad's position and may be null; the metric
            // block below is then skipped.
            DownloadInfo info = Downloader.getInstance(DownloadContext.getContext()).getDownloadInfo(adItem.getPosition());
            json.putOpt(decodeString(57, 62, 1884), Integer.valueOf(type));
            DownloadJsonReporter.appendDownloadHeaders(json, adItem.getPosition());
            DownloadJsonReporter.appendAdInfo(adItem, json);
            // Flags use 1 for true and 2 for false, matching the other events here.
            json.put(decodeString(62, 80, 2394), adItem.isOpened() ? 1 : 2);
            json.put(decodeString(80, 102, 474), adItem.isCanceled() ? 1 : 2);
            // The silent flag is sent as one of two one-character strings, not as a number.
            json.putOpt(decodeString(102, 128, 5147), adItem.isSilent() ? decodeString(128, 129, 4739) : decodeString(129, 130, 5132));
            if (info != null) {
                buildDownloadInfoJson(json, info);
                try {
                    json.put(decodeString(130, 152, 9338), info.getUninstallResumeCount());
                    // Elapsed time is sent only when a start time was recorded, which
                    // scheduleDelayedCheck does. For example, a start 90000 ms before now gives
                    // 90000.
                    if (adItem.getStartTime() > 0) {
                        json.put(decodeString(152, 164, 80), System.currentTimeMillis() - adItem.getStartTime());
                    }
                } catch (Throwable ignored) {
                }
                // Status info cached as a JSON string in the download's temp data is parsed and
                // merged in, when present and parseable.
                ConcurrentHashMap<String, Object> tempData = info.getTempCacheData();
                String statusJson = NetworkUtils.optString(tempData.get(decodeString(164, 174, 6867)), null);
                if (!TextUtils.isEmpty(statusJson)) {
                    DownloadStatusInfo statusExtra = DownloadStatusInfo.parse(statusJson);
                    if (statusExtra != null) {
                        statusExtra.fillJson(json);
                    }
                }
            }
            // resolveStatusCode also writes its hash result into the same object.
            int status = resolveStatusCode(adItem, info, pkgName, json);
            json.put(decodeString(174, 185, 5499), status);
            // The status maps to a second field: 3000 gives 2, 3001 gives 0 and every other code
            // gives 1.
            if (status == 3000) {
                json.put(decodeString(185, 191, 1755), 2);
            } else if (status == 3001) {
                json.put(decodeString(185, 191, 1755), 0);
            } else {
                json.put(decodeString(185, 191, 1755), 1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return json;
    }

    // Compares the downloaded apk with the installed one: version codes first, then the stored file hashes.
    private int resolveStatusCode(AdDownloadInfo adItem, DownloadInfo downloadInfo, String pkgName, JSONObject jsonObject) {
        // Version codes decide first when both are positive and differ. For example, apk 105 and
        // installed 110 gives 3011, while apk 120 and installed 110 gives 3010. Equal codes or an
        // unknown code, 0 or below, fall through to the hash comparison.
        int existVersionCode = AppInstaller.getAppVersionCodeOfFile(DownloadContext.getContext(), downloadInfo);
        int installedVersionCode = JsonUtils.getInstalledVersionCode(DownloadContext.getContext(), pkgName);
        if (existVersionCode > 0 && installedVersionCode > 0 && existVersionCode != installedVersionCode) {
            return installedVersionCode > existVersionCode ? 3011 : 3010;
        }
        DownloadSettings downloadSettings = DownloadSettings.obtain(adItem.getPosition());
        // The hash comparison runs only while this per-position setting is 1, its default;
        // otherwise the result is 3001.
        if (downloadSettings.optInt(decodeString(0, 26, 9966), 1) == 1) {
            SharedPreferences preferences = DownloadContext.getContext().getSharedPreferences(decodeString(26, 45, 6102), 0);
            StringBuilder reverseHash = new StringBuilder();
            reverseHash.append(adItem.getAdId());
            // The hash saved by saveApkPathAsync is read back using the ad id as the key.
            String installedFileHash = preferences.getString(reverseHash.toString(), null);
            // With no saved hash, the apk at the target path is hashed now, when a download entry
            // exists.
            if (TextUtils.isEmpty(installedFileHash) && downloadInfo != null) {
                installedFileHash = InstallIntentHook.getFileHash(downloadInfo.getTargetFilePath());
            }
            final String reverseHash2 = InstallIntentHook.getSourceDir(pkgName);
            // The stored hash is compared with the installed app's source directory; only results
            // 0 and 1 map to their own codes.
            int id = InstallIntentHook.verifyFileHash(installedFileHash, reverseHash2);
            try {
                jsonObject.put(decodeString(45, 57, 9787), id);
            } catch (Throwable ignored) {
            }
            if (id == 0) {
                return 3000;
            }
            if (id == 1) {
                return 3002;
            }
        }
        // Every case not decided above gives 3001, which buildAdEventJson maps to 0.
        return 3001;
    }

    @Override
    public void onActive() {
        DownloadLogger.debug(TAG, decodeString(2115, 2132, 9235));
        // Refresh type 6 marks a pass started from activation; it still goes through the 120 s
        // throttle.
        scheduleRefresh(6);
    }

    @Override
    public void onInactive() {
        DownloadLogger.debug(TAG, decodeString(2072, 2089, 8217));
        // Cancelling first makes any pending delayed check report a non-2000 result, because the
        // app went inactive after it was scheduled.
        cancelScheduledTask();
        // Refresh type 5 marks a pass started from going inactive.
        scheduleRefresh(5);
    }

    /**
     * Runnable that reloads ad models from the store and runs refreshAds over them on an executor
     * thread.
     */
    @WorkerThread
    public class RefreshTask implements Runnable {
        /**
         * Holds the int given to scheduleRefresh; refreshAds uses it as the event type for
         * installed ads whose source type is not 4.
         */
        public final int adId;

        public RefreshTask(int i) {
            this.adId = i;
        }

        @Override
        public void run() {
            try {
                // Reloading first means the prune sees records saved by other paths since the last
                // pass; an empty or null map skips the pass.
                DownloadModelManager.getInstance().loadFromStore();
                ConcurrentHashMap<Long, AdDownloadInfo> adItems = DownloadModelManager.getInstance().getAdModels();
                if (adItems != null && !adItems.isEmpty()) {
                    AdDownloadManager.processAdsInMap(AdDownloadManager.this, adItems, this.adId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runnable that marks its ad busy, blocks in the install wait, and clears the mark however the
     * wait ends.
     */
    public class CheckAdTask implements Runnable {
        public final AdDownloadInfo adItem;

        public CheckAdTask(AdDownloadInfo adDownloadInfo) {
            this.adItem = adDownloadInfo;
        }

        @Override
        public void run() {
            try {
                // While this is true, refreshAds skips the ad's status 2 branch, so the poll and
                // the refresh do not both report the same install.
                this.adItem.setSaved(true);
                AdDownloadManager.checkAdAfterDelay(AdDownloadManager.this, this.adItem);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Clearing in finally means an exception during the wait cannot leave the ad busy
                // for good.
                this.adItem.setSaved(false);
            }
        }
    }

    /**
     * Install-success callback. A null download is reported as fatal and nothing else happens.
     * When the install-option setting has bit 2 set, for example 2 or 3 but not 1, it reads an
     * event JSON from the download's temp data and runs InstallGuard. The callback starts a cached
     * intent when the user is not in the app, sends one of two events, and calls the UI handler
     * when the user is in the app.
     */
    @Override
    public void onInstallSuccess(@Nullable final DownloadInfo downloadInfo, @Nullable String pkgName) {
        if (downloadInfo == null) {
            ErrorReporter.getInstance().reportFatalMessage(decodeString(1873, 1885, 4992));
            return;
        }
        DownloadSettings downloadSettings = DownloadSettings.obtain(downloadInfo.getId());
        int installOption = downloadSettings.getInt(decodeString(1885, 1903, 4779));
        if ((installOption & 2) != 0) {
            final JSONObject event = (JSONObject) downloadInfo.getTempCacheData().get(decodeString(1903, 1914, 7283));
            InstallGuard.getInstance().check(new InstallGuardCallback() {
                // Character table for this callback's own decodeString.
                private static short[] ENCODED = {3349, 3346, 3336, 3353, 3346, 3336, 4785, 4786, 4784, 4792, 4774, 4771,
                        6152, 6159, 6162, 6165, 6144, 6157, 6157, 6148, 6163, 6206, 6149, 6148, 6157, 6144, 6168, 6206,
                        6162, 6164, 6146, 6146, 6148, 6162, 6162, 9775, 9768, 9781, 9778, 9767, 9770, 9770, 9763, 9780,
                        9753, 9762, 9763, 9770, 9767, 9791, 9753, 9760, 9767, 9775, 9770, 9763, 9762, 7879, 7886, 7814,
                        7880, 7879, 7890, 7887, 7888, 7875, 7915, 7881, 7874, 7875, 7882, 7835, 7880, 7891, 7882, 7882};

                // inApp false: a cached intent, if any, is removed and started, and the event gets
                // result 1; with none the result is 2. In both cases the event is then sent with
                // the name chosen by inApp. If no ad matches the download, a message is reported
                // instead.
                @Override
                public void onResult(boolean inApp) {
                    if (!inApp) {
                        ConcurrentHashMap<String, Object> tempCacheData = downloadInfo.getTempCacheData();
                        String intentKey = decodeString(0, 6, 3452);
                        Intent intent = (Intent) tempCacheData.get(intentKey);
                        String resultKey = decodeString(6, 12, 4819);
                        if (intent != null) {
                            // Removing the intent before starting it means a second callback finds
                            // none and records 2 instead of starting it again.
                            downloadInfo.getTempCacheData().remove(intentKey);
                            AppInstaller.startActivityForIntent(DownloadContext.getContext(), intent);
                            JsonUtils.put(event, resultKey, Integer.valueOf(1));
                        } else {
                            JsonUtils.put(event, resultKey, Integer.valueOf(2));
                        }
                    }
                    AdDownloadInfo adItem = DownloadModelManager.getInstance().findAdModelByDownloadInfo(downloadInfo);
                    if (adItem != null) {
                        DownloadEventReporter.getInstance().sendEventWithParams(inApp ? decodeString(12, 35, 6241) : decodeString(35, 57, 9798), event, adItem);
                    } else {
                        ErrorReporter.getInstance().reportMessage(decodeString(57, 76, 7846));
                    }
                    // Only the in-app case calls the UI handler, after the event has been sent.
                    if (inApp) {
                        DownloadContext.getUiHandler().handle(DownloadContext.getContext(), null, null, null, null, 1);
                    }
                }

                private static String decodeString(int start, int end, int key) {
                    char[] charArray = new char[end - start];
                    for (int i = 0; i < end - start; i++) {
                        charArray[i] = (char) (ENCODED[start + i] ^ key);
                    }
                    return new String(charArray);
                }
            });
        }
    }

    /**
     * Install-result callback. A nonzero status removes one entry from the download's temp data.
     * If a JSON array is configured for the download, an install event is built and sent, and the
     * JSON is cached in temp data when an ad model exists. Null arguments return at once.
     */
    @Override
    public void onInstallResult(DownloadInfo info, DownloadStatusInfo statusExtra) {
        if (info == null || statusExtra == null) {
            return;
        }
        JSONArray cacheEvents = DownloadSettings.obtain(info.getId()).optJSONArray(decodeString(1840, 1856, 255));
        // Status 0 keeps that temp-data entry; any other status removes it before the event is
        // built.
        if (statusExtra.status != 0) {
            info.getTempCacheData().remove(decodeString(1856, 1862, 7968));
        }
        if (cacheEvents != null) {
            JSONObject json = buildDownloadEventJson(info, statusExtra);
            if (json != null) {
                info.getTempCacheData().put(decodeString(1862, 1873, 9960), json);
            }
        }
    }

    /**
     * Returns null, without sending, when no ad model matches the download. Otherwise it merges
     * the install status, id, name and download headers, sends a label event and returns the JSON
     * so the caller can cache it.
     */
    private JSONObject buildDownloadEventJson(@NonNull DownloadInfo downloadInfo, DownloadStatusInfo installStatusInfo) {
        AdDownloadInfo downloadItem = DownloadModelManager.getInstance().findAdModelByDownloadInfo(downloadInfo);
        if (downloadItem == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        installStatusInfo.fillJson(json);
        try {
            json.put(decodeString(1024, 1035, 1404), downloadInfo.getId());
            json.put(decodeString(1035, 1039, 7132), downloadInfo.getName());
        } catch (Throwable t) {
            t.printStackTrace();
        }
        DownloadJsonReporter.appendDownloadHeaders(json, downloadInfo.getId());
        DownloadEventReporter.getInstance().sendLabelEventWithExtra(decodeString(1039, 1049, 9389), decodeString(1049, 1058, 8254), json, downloadItem);
        return json;
    }

    /**
     * Schedules the check that reports why an install did not follow a finished download. The
     * previous check is cancelled, which stamps it, before the new one is set. The ad's start time
     * and free data-directory space are recorded for shouldReport. A code other than 2000 waits 2
     * s; 2000 waits the configured delay, default 120000 ms, with 30000 ms as the least, and a
     * negative setting schedules nothing.
     */
    public void scheduleDelayedCheck(DownloadInfo downloadInfo, AdDownloadInfo adItem, int resultCode) {
        if (downloadInfo != null && adItem != null) {
            cancelScheduledTask();
            long currentTimeMillis = System.currentTimeMillis();
            // The same timestamp goes to the ad and to the task; computeResult compares them to
            // tell whether a newer schedule has replaced this one.
            adItem.setStartTime(currentTimeMillis);
            // Free data-directory space is stored as the ad's last event time, and shouldReport
            // reads it back as the free-space figure.
            adItem.setLastEventTime(JsonUtils.getAvailableSpace(Environment.getDataDirectory(), -1L));
            long delay;
            if (resultCode != 2000) {
                delay = 2000L;
            } else {
                long configuredDelay = DownloadSettings.obtain(downloadInfo.getId()).optLong(decodeString(1809, 1840, 5113), 120000L);
                // Returning here leaves the previous task cancelled, the ad's fields set but not
                // saved, and no new task.
                if (configuredDelay < 0L) {
                    return;
                }
                // For example, a setting of 10000 ms becomes 30000 ms, and 200000 ms stays 200000
                // ms.
                delay = Math.max(configuredDelay, 30000L);
            }
            DelayedCheckTask task = new DelayedCheckTask(adItem.getAdId(), downloadInfo.getId(), currentTimeMillis, resultCode);
            ExecutorManager.getInstance().scheduleDelayed(task, delay);
            // The field is replaced without the lock cancelScheduledTask takes.
            scheduledCheckTask = task;
            // Saving persists the new start time and free-space value so the task's later lookup
            // by ad id sees them.
            AdRecordSaver.getInstance().save(adItem);
        }
    }

    /**
     * Reports download timing and sizes for the ad matched to the download; with no match it
     * reports a fatal message and sends nothing. Byte counts are converted to megabytes by
     * dividing by 1048576: for example, secDownByte 5242880 gives 5.0, and downSize 10485760 with
     * it gives 5.0 for the difference. Exceptions while building are printed and the event is
     * skipped.
     */
    public void reportDownloadTimes(DownloadInfo downloadInfo, long secDownByte, long downSize, long totalDownTime, long cleanDownByte, long downTime, boolean isBackDownload) {
        AdDownloadInfo downloadItem = DownloadModelManager.getInstance().findAdModelByDownloadInfo(downloadInfo);
        if (downloadItem == null) {
            ErrorReporter.getInstance().reportFatalMessage(decodeString(1651, 1690, 3604));
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.putOpt(decodeString(1690, 1702, 5945), Double.valueOf(secDownByte / 1048576.0d));
            data.putOpt(decodeString(1702, 1715, 402), Double.valueOf((downSize - secDownByte) / 1048576.0d));
            data.putOpt(decodeString(1715, 1733, 8613), Long.valueOf(cleanDownByte));
            data.putOpt(decodeString(1733, 1754, 7354), Integer.valueOf(isBackDownload ? 1 : 0));
            data.putOpt(decodeString(1754, 1767, 9006), Long.valueOf(totalDownTime));
            data.putOpt(decodeString(1767, 1786, 3583), Double.valueOf((totalDownTime - downSize) / 1048576.0d));
            data.putOpt(decodeString(1786, 1802, 4490), Long.valueOf(downTime));
            // Shared download fields are appended last, after the timing values.
            DownloadJsonReporter.appendDownloadInfo(downloadInfo, data);
            DownloadEventReporter.getInstance().sendEventWithParams(decodeString(1802, 1809, 3710), data, downloadItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Runs some time after a download finished and reports why the app is not installed yet.
    public static class DelayedCheckTask implements Runnable {
        /**
         * Ad whose record the check looks up again when it runs.
         */
        public long adId;
        /**
         * Download id used for settings, and passed on to scheduleCheckForId for the later check.
         */
        public int downloadId;
        /**
         * Set by cancel; stays 0 unless cancelled, so only a cancelled task has it later than
         * startTime.
         */
        public long lastActiveTime;
        /**
         * Holds the code given at scheduling; computeResult returns any value other than 2000 as
         * is, and shouldReport replaces it with the computed result.
         */
        public int resultCode;
        /**
         * Time of scheduling, which cancel and the ad's own start time are compared against.
         */
        public long startTime;
        /**
         * Character table for this class's own decodeString.
         */
        private static short[] ENCODED = {8765, 8762, 8743, 8736, 8757, 8760, 8760, 8715, 8754, 8757, 8765, 8760, 8753, 8752,
                8715, 8759, 8764, 8753, 8759, 8767, 8715, 8736, 8736, 8761, 8752, 8801, 6802, 6802, 6795, 6786, 6867,
                6841, 6805, 6802, 6791, 6802, 6803, 6805, 6866, 6869, 6856, 6863, 6874, 6871, 6871, 6884, 6877, 6874,
                6866, 6871, 6878, 6879, 6884, 6872, 6867, 6878, 6872, 6864, 6884, 6856, 6866, 6876, 6869, 6874, 6863,
                6862, 6857, 6878, 9874, 9877, 9864, 9871, 9882, 9879, 9879, 9892, 9871, 9874, 9878, 9886, 6045, 6042,
                6023, 6016, 6037, 6040, 6040, 6059, 6037, 6035, 6037, 6045, 6042, 1198, 1193, 1185, 1188, 1175, 1211,
                1212, 1193, 1212, 1213, 1211, 366, 377, 366, 358, 355, 366, 365, 355, 362, 336, 380, 383, 366, 364, 362,
                5130, 5137, 5130, 5151, 5138, 5153, 5133, 5134, 5151, 5149, 5147, 4459, 4474, 4472, 4464, 4474, 4476,
                4478, 4420, 4456, 4466, 4449, 4478, 5198, 5197, 5212, 5214, 5208, 5218, 5208, 5203, 5202, 5192, 5210,
                5205, 4899, 4916, 4899, 4907, 4910, 4899, 4896, 4910, 4903, 4893, 4913, 4914, 4899, 4897, 4903, 4893,
                4912, 4899, 4918, 4907, 4909, 681, 700, 683, 692, 688, 682, 682, 688, 694, 695, 646, 684, 695, 690, 695,
                694, 686, 695, 646, 682, 694, 684, 683, 698, 700, 646, 688, 695, 682, 685, 696, 693, 693, 3027, 3017,
                3045, 3023, 3018, 3038, 3035, 3022, 3039, 3045, 3038, 3029, 3021, 3028, 3030, 3029, 3035, 3038, 4161,
                4166, 4187, 4188, 4169, 4164, 4164, 4215, 4174, 4169, 4161, 4164, 4173, 4172};

        /**
         * Only stamps the task; the executor still runs it, and the stamp changes what it reports.
         */
        public static void cancel(DelayedCheckTask task) {
            task.updateLastActive();
        }

        private void updateLastActive() {
            this.lastActiveTime = System.currentTimeMillis();
        }

        private DelayedCheckTask(long adId, int downloadId, long startTime, int resultCode) {
            this.adId = adId;
            this.downloadId = downloadId;
            this.startTime = startTime;
            this.resultCode = resultCode;
        }

        /**
         * A true result from shouldReport queues a second check through scheduleCheckForId, at
         * least 300 s later. Throwables are printed so the executor thread keeps going.
         */
        @Override
        public void run() {
            try {
                if (shouldReport()) {
                    AdDownloadManager.getInstance().scheduleCheckForId(this.adId, this.downloadId);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns false without an event when the ad is absent, installed or already handled, or
         * when no download entry exists. Otherwise it judges free space, computes the result code,
         * sends one event with the supporting numbers and returns true.
         */
        public boolean shouldReport() {
            AdDownloadInfo adDownloadInfo = DownloadModelManager.getInstance().getAdModel(this.adId);
            boolean isEnoughSpace = false;
            if (adDownloadInfo == null || JsonUtils.isInstalledApp(adDownloadInfo) || adDownloadInfo.isDeepLinkOpened.get()) {
                return false;
            }
            Downloader downloader = Downloader.getInstance(DownloadContext.getContext());
            DownloadInfo downloadInfo = downloader.getDownloadInfo(adDownloadInfo.getPosition());
            if (downloadInfo == null) {
                return false;
            }
            // This is the free data-directory space that scheduleDelayedCheck stored, in bytes, or
            // a negative value when unknown.
            long lastEventTime = adDownloadInfo.getLastEventTime();
            long blockCount = JsonUtils.getTotalSpace(Environment.getDataDirectory());
            // The reserve is the smaller of 524288000 bytes (500 MB) and a tenth of total space.
            // For example, a 64 GB disk gives about 6.9 GB for the tenth, so the reserve is 500
            // MB.
            long minResidueSpace = Math.min(524288000L, blockCount / 10);
            long totalBytes = downloadInfo.getTotalBytes();
            double totalBytesValue = totalBytes;
            // enough space when unknown, or when it exceeds the reserve plus 2.5 times the package size
            if (lastEventTime <= -1 || totalBytes <= -1 || !(lastEventTime < minResidueSpace + 2.5d * totalBytesValue)) {
                // For example, 1024 MB free with a 300 MB package needs 500 + 2.5 × 300 = 1250 MB,
                // so the space is not enough; with 2048 MB free it is.
                isEnoughSpace = true;
            }
            boolean canListenerInstalled = AppInstallHelper.canListenInstall(DownloadContext.getContext());
            JSONObject extJson = new JSONObject();
            // computeResult reads the old resultCode first; its result then replaces the field, so
            // the event and any later reader see the computed code.
            int result = this.resultCode = computeResult(isEnoughSpace, adDownloadInfo, downloadInfo, canListenerInstalled, extJson);
            try {
                extJson.putOpt(decodeString(93, 104, 1224), Integer.valueOf(result));
                // Sizes are sent in whole megabytes by integer division, so 314572800 bytes is
                // sent as 300.
                extJson.putOpt(decodeString(104, 119, 271), Long.valueOf(lastEventTime / 1048576));
                extJson.putOpt(decodeString(119, 130, 5246), Long.valueOf(blockCount / 1048576));
                if (totalBytes > 0) {
                    extJson.putOpt(decodeString(130, 142, 4379), Long.valueOf(totalBytes / 1048576));
                }
                extJson.putOpt(decodeString(142, 154, 5181), Integer.valueOf(isEnoughSpace ? 1 : 2));
                // The ratio is free space over package size, for example 1024 MB / 300 MB ≈ 3.41,
                // sent only when both are positive.
                if (lastEventTime > 0 && totalBytes > 0) {
                    extJson.put(decodeString(154, 175, 4930), lastEventTime / totalBytesValue);
                }
                extJson.putOpt(decodeString(175, 208, 729), Integer.valueOf(canListenerInstalled ? 1 : 2));
                extJson.put(decodeString(208, 226, 3002), adDownloadInfo.isOpened() ? 1 : 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DownloadEventReporter.getInstance().sendEventWithParams(decodeString(226, 240, 4136), extJson, adDownloadInfo);
            return true;
        }

        /**
         * Chooses one code in a fixed order. An md5 check (setting default on) gives 2005 when
         * invalid. A scheduling code other than 2000 is returned as is. A signature mismatch with
         * an installed app gives 2006. Too little space gives 2002. A cancelled task gives 2003,
         * or 2004 when install listening works. Everything else gives 2000. The first match wins.
         */
        private int computeResult(boolean isEnoughSpace, AdDownloadInfo downloadItem, DownloadInfo downloadInfo, boolean canListenerInstalled, JSONObject extJson) {
            DownloadSettings downloadSettings = DownloadSettings.obtain(downloadInfo.getId());
            if (downloadSettings.optInt(decodeString(0, 26, 8788), 1) == 1) {
                int md5Status = downloadInfo.checkMd5Status();
                try {
                    extJson.put(decodeString(26, 38, 6886), md5Status);
                } catch (Throwable ignored) {
                }
                // The md5 status is written to the event before it is checked, so it is reported
                // even when the check passes.
                if (!NetworkUtils.isMd5StatusValid(md5Status)) {
                    return 2005;
                }
            }
            // Only the 2000 code goes on to the signature, space and cancel checks; a code of 2000
            // is what a finish with a matching mime type sets.
            int cacheResult = this.resultCode;
            if (cacheResult != 2000) {
                return cacheResult;
            }
            // The signature check runs only while its setting is 1, its default, and only when the
            // ad's package is already installed.
            if (downloadSettings.optInt(decodeString(38, 68, 6843), 1) == 1 && JsonUtils.isAppInstalled(DownloadContext.getContext(), downloadItem.getPackageName())) {
                Signature[] newSignatures = JsonUtils.getInstalledSignatures(DownloadContext.getContext(), downloadItem.getPackageName());
                if (!JsonUtils.isSignatureEqual(JsonUtils.getApkSignatures(DownloadContext.getContext(), downloadInfo.getTargetFilePath()), newSignatures)) {
                    return 2006;
                }
            }
            if (!isEnoughSpace) {
                return 2002;
            }
            // A stamp later than the start time means cancelScheduledTask ran after this task was
            // scheduled, for example when the app went inactive.
            if (this.lastActiveTime > this.startTime) {
                try {
                    extJson.put(decodeString(68, 80, 9979), this.lastActiveTime - this.startTime);
                    // 1 means the ad's start time is later than this task's, so a newer
                    // scheduleDelayedCheck has replaced this one; 0 means it has not.
                    extJson.put(decodeString(80, 93, 6132), downloadItem.getStartTime() <= this.startTime ? 0 : 1);
                } catch (Throwable ignored) {
                }
                if (!canListenerInstalled) {
                    return 2003;
                }
                return 2004;
            }
            return 2000;
        }

        /**
         * Builds a string of end − start chars, each this class's ENCODED entry at start + i XOR
         * key.
         */
        private static String decodeString(int start, int end, int key) {
            char[] charArray = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                charArray[i] = (char) (ENCODED[start + i] ^ key);
            }
            return new String(charArray);
        }
    }
}
