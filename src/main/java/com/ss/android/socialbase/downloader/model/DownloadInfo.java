package com.ss.android.socialbase.downloader.model;

import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.util.DownloadUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The record of one download, named by its id: what to fetch and where, its status and progress.
 */
public class DownloadInfo implements Parcelable {
    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            DownloadInfo info = new DownloadInfo(in.readInt());
            info.url = in.readString();
            info.name = in.readString();
            info.savePath = in.readString();
            info.mimeType = in.readString();
            info.onlyWifi = in.readInt() == 1;
            info.needSDKMonitor = in.readInt() == 1;
            info.monitorScene = in.readString();
            info.extraMonitorStatus = in.createIntArray();
            info.status = in.readInt();
            info.curBytes = in.readLong();
            info.totalBytes = in.readLong();
            info.chunkCount = in.readInt();
            info.httpStatusCode = in.readInt();
            info.downloadSpeed = in.readDouble();
            info.downloadTime = in.readLong();
            info.retryScheduleCount = in.readInt();
            info.failedException = in.readInt() == 1 ? BaseException.CREATOR.createFromParcel(in) : null;
            try {
                info.dbJsonData = new JSONObject(in.readString());
            } catch (JSONException ignored) {
                // written by writeToParcel, always an object
            }
            return info;
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    private final int id;
    String url;
    String name;
    String savePath;
    String mimeType;
    boolean onlyWifi;
    boolean needSDKMonitor;
    String monitorScene;
    int[] extraMonitorStatus;
    String title;
    String packageName;
    String md5;
    String extra;
    String iconUrl;
    String retryDelayTimeArray;
    String downloadSettingString;
    List<String> backUpUrls;
    List<HttpHeader> extraHeaders;
    boolean needHttpsToHttpRetry;
    boolean needReuseFirstConnection;
    boolean needDefaultHttpServiceBackUp;
    boolean needRetryDelay;
    boolean needIndependentProcess;
    boolean force;
    boolean showNotification;
    boolean autoInstall;
    boolean headConnectionAvailable;
    int executorGroup;
    int retryCount;
    int backUpUrlRetryCount;
    int minProgressTimeMsInterval;
    int maxProgressCount;
    int enqueueType;
    long expectFileLength;
    private boolean autoInstallWithoutNotification;
    private boolean pauseReserveOnWifi;
    private boolean savePathRedirected;
    private int antiHijackErrorCode;
    private int appVersionCode;
    private int notificationVisibility;
    private int linkMode;
    private String filePackageName;
    private PackageInfo packageInfo;
    private long lastNotifyProgressTime;
    private final ConcurrentHashMap<String, Object> tempCacheData = new ConcurrentHashMap<>();
    private volatile int status;
    private volatile long curBytes;
    private volatile long totalBytes;
    private int chunkCount;
    private int httpStatusCode;
    private double downloadSpeed = -1;
    private long downloadTime;
    private long realStartTime;
    private int retryScheduleCount;
    private volatile BaseException failedException;
    private JSONObject dbJsonData = new JSONObject();

    public DownloadInfo(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * The folder the download writes in: the file is written in place, chunk by chunk.
     */
    public String getTempPath() {
        return savePath;
    }

    /**
     * The downloaded file's path.
     */
    public String getTargetFilePath() {
        return savePath + File.separator + name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * The file against the MD5 the host gave: 0 it matches, 1 none was given, 2 the file cannot
     * be read, 3 it differs.
     */
    public int checkMd5Status() {
        if (md5 == null || md5.isEmpty()) {
            return 1;
        }
        String hash = DownloadUtils.getFileMd5(getTargetFilePath());
        return hash == null ? 2 : md5.equalsIgnoreCase(hash) ? 0 : 3;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public void setOnlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
    }

    public boolean isNeedSDKMonitor() {
        return needSDKMonitor;
    }

    public String getMonitorScene() {
        return monitorScene;
    }

    public int[] getExtraMonitorStatus() {
        return extraMonitorStatus;
    }

    public int getStatus() {
        return status;
    }

    public int getRealStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean statusInPause() {
        return status == DownloadStatus.PAUSED;
    }

    public long getCurBytes() {
        return curBytes;
    }

    public void setCurBytes(long curBytes) {
        this.curBytes = curBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getChunkCount() {
        return chunkCount;
    }

    public void setChunkCount(int chunkCount) {
        this.chunkCount = chunkCount;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    /**
     * Bytes per second of the last finished run; -1 before one finished.
     */
    public double getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(double downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public BaseException getFailedException() {
        return failedException;
    }

    public void setFailedException(BaseException failedException) {
        this.failedException = failedException;
    }

    public void setRetryScheduleCount(int retryScheduleCount) {
        this.retryScheduleCount = retryScheduleCount;
    }

    /**
     * Milliseconds spent transferring, over all runs.
     */
    public long getDownloadTime() {
        return downloadTime;
    }

    public synchronized void updateRealStartDownloadTime() {
        realStartTime = SystemClock.uptimeMillis();
    }

    /**
     * Adds the time since the last mark to the download time; the measure goes on from now when
     * the transfer continues.
     */
    public synchronized void updateRealDownloadTime(boolean continuing) {
        if (realStartTime > 0) {
            long now = SystemClock.uptimeMillis();
            downloadTime += now - realStartTime;
            realStartTime = continuing ? now : 0;
        }
    }

    public int getSpIntVal(String key) {
        return dbJsonData.optInt(key);
    }

    public void setSpValue(String key, String value) {
        safePutToDBJsonData(key, value);
    }

    public int getRetryScheduleCount() {
        return retryScheduleCount;
    }

    /**
     * Keeps a value in the record's own JSON data.
     */
    public synchronized void safePutToDBJsonData(String key, Object value) {
        try {
            dbJsonData.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // The engine has no backup addresses, https-to-http retry, first-connection reuse, retry
    // delays, forced re-download, executor groups, Wi-Fi reservation, separate process or
    // in-task retries, and no host gives a title, package, checksum, extra or task id: these
    // report that.

    /**
     * Takes a request's options (DownloadTask keeps them on a record of its own until it starts).
     */
    void copyOptions(DownloadInfo options) {
        title = options.title;
        packageName = options.packageName;
        md5 = options.md5;
        extra = options.extra;
        iconUrl = options.iconUrl;
        retryDelayTimeArray = options.retryDelayTimeArray;
        downloadSettingString = options.downloadSettingString;
        backUpUrls = options.backUpUrls;
        extraHeaders = options.extraHeaders;
        needHttpsToHttpRetry = options.needHttpsToHttpRetry;
        needReuseFirstConnection = options.needReuseFirstConnection;
        needDefaultHttpServiceBackUp = options.needDefaultHttpServiceBackUp;
        needRetryDelay = options.needRetryDelay;
        needIndependentProcess = options.needIndependentProcess;
        force = options.force;
        showNotification = options.showNotification;
        autoInstall = options.autoInstall;
        headConnectionAvailable = options.headConnectionAvailable;
        executorGroup = options.executorGroup;
        retryCount = options.retryCount;
        backUpUrlRetryCount = options.backUpUrlRetryCount;
        minProgressTimeMsInterval = options.minProgressTimeMsInterval;
        maxProgressCount = options.maxProgressCount;
        enqueueType = options.enqueueType;
        expectFileLength = options.expectFileLength;
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getMd5() {
        return md5;
    }

    public String getExtra() {
        return extra;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getRetryDelayTimeArray() {
        return retryDelayTimeArray;
    }

    /**
     * The settings the host bound to the download, as JSON text.
     */
    public String getDownloadSettingString() {
        return downloadSettingString;
    }

    public List<HttpHeader> getExtraHeaders() {
        return extraHeaders;
    }

    public String getTaskId() {
        return null;
    }

    public String getNetworkQuality() {
        return null;
    }

    public String getHeadConnectionException() {
        return null;
    }

    // The engine measures no first-byte, connect or prepare time, keeps no retry totals, chunk
    // downgrades, preconnects or concurrent writes, and counts no resumes: these report that.

    public long getFirstSpeedTime() {
        return 0;
    }

    public long getAllConnectTime() {
        return 0;
    }

    public long getDownloadPrepareTime() {
        return 0;
    }

    public int getTotalRetryCount() {
        return 0;
    }

    public int getCurRetryTimeInTotal() {
        return 0;
    }

    public boolean isChunkDowngradeRetryUsed() {
        return false;
    }

    public boolean isNeedChunkDowngradeRetry() {
        return false;
    }

    public int getFailedResumeCount() {
        return 0;
    }

    public int getUninstallResumeCount() {
        return 0;
    }

    public int getPreconnectLevel() {
        return 0;
    }

    public boolean isRwConcurrent() {
        return false;
    }

    public List<String> getBackUpUrls() {
        return backUpUrls;
    }

    public List<String> getForbiddenBackupUrls() {
        return null;
    }

    public int getCurBackUpUrlIndex() {
        return -1;
    }

    public boolean isBackUpUrlUsed() {
        return false;
    }

    public boolean isNeedHttpsToHttpRetry() {
        return needHttpsToHttpRetry;
    }

    public boolean isHttpsToHttpRetryUsed() {
        return false;
    }

    public boolean isNeedReuseFirstConnection() {
        return needReuseFirstConnection;
    }

    public boolean isNeedDefaultHttpServiceBackUp() {
        return needDefaultHttpServiceBackUp;
    }

    public boolean isNeedRetryDelay() {
        return needRetryDelay;
    }

    public boolean isNeedIndependentProcess() {
        return needIndependentProcess;
    }

    public boolean isAddListenerToSameTask() {
        return false;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    public boolean isAutoInstallWithoutNotification() {
        return autoInstallWithoutNotification;
    }

    public boolean isHeadConnectionAvailable() {
        return headConnectionAvailable;
    }

    public boolean isDownloadFromReserveWifi() {
        return false;
    }

    public boolean isPauseReserveOnWifi() {
        return pauseReserveOnWifi;
    }

    public void stopPauseReserveOnWifi() {
        pauseReserveOnWifi = false;
    }

    public boolean isSavePathRedirected() {
        return savePathRedirected;
    }

    public void setSavePathRedirected(boolean savePathRedirected) {
        this.savePathRedirected = savePathRedirected;
    }

    public void setAntiHijackErrorCode(int antiHijackErrorCode) {
        this.antiHijackErrorCode = antiHijackErrorCode;
    }

    public int getExecutorGroup() {
        return executorGroup;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getBackUpUrlRetryCount() {
        return backUpUrlRetryCount;
    }

    public int getMinProgressTimeMsInterval() {
        return minProgressTimeMsInterval;
    }

    public int getMaxProgressCount() {
        return maxProgressCount;
    }

    public int getEnqueueType() {
        return enqueueType;
    }

    public long getExpectFileLength() {
        return expectFileLength;
    }

    public int getLinkMode() {
        return linkMode;
    }

    /**
     * The version code of the downloaded package, once read from its file.
     */
    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    /**
     * The package name read from the downloaded file.
     */
    public String getFilePackageName() {
        return filePackageName;
    }

    public void setFilePackageName(String filePackageName) {
        this.filePackageName = filePackageName;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    /**
     * Values kept with the record for the running process only.
     */
    public ConcurrentHashMap<String, Object> getTempCacheData() {
        return tempCacheData;
    }

    /**
     * How the download's finished notification shows (1 and 3: shown).
     */
    public int getNotificationVisibility() {
        return notificationVisibility;
    }

    public void setNotificationVisibility(int notificationVisibility) {
        this.notificationVisibility = notificationVisibility;
    }

    public boolean isDownloadOverStatus() {
        return DownloadStatus.isDownloadOver(status);
    }

    /**
     * Whether the minimum time between progress notifications has passed since the last one.
     */
    public boolean canNotifyProgress() {
        return System.currentTimeMillis() - lastNotifyProgressTime >= minProgressTimeMsInterval;
    }

    public void setLastNotifyProgressTime() {
        lastNotifyProgressTime = System.currentTimeMillis();
    }

    public int getCurRetryTime() {
        return 0;
    }

    public HandleStatus getRetryDelayStatus() {
        return HandleStatus.NONE;
    }

    public HandleStatus getByteInvalidRetryStatus() {
        return HandleStatus.NONE;
    }

    public HandleStatus getAsyncHandleStatus() {
        return HandleStatus.NONE;
    }

    /**
     * Where a delayed, re-checked or asynchronous handling stands; the engine does none.
     */
    public enum HandleStatus {
        NONE
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public synchronized void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(url);
        dest.writeString(name);
        dest.writeString(savePath);
        dest.writeString(mimeType);
        dest.writeInt(onlyWifi ? 1 : 0);
        dest.writeInt(needSDKMonitor ? 1 : 0);
        dest.writeString(monitorScene);
        dest.writeIntArray(extraMonitorStatus);
        dest.writeInt(status);
        dest.writeLong(curBytes);
        dest.writeLong(totalBytes);
        dest.writeInt(chunkCount);
        dest.writeInt(httpStatusCode);
        dest.writeDouble(downloadSpeed);
        dest.writeLong(downloadTime);
        dest.writeInt(retryScheduleCount);
        dest.writeInt(failedException == null ? 0 : 1);
        if (failedException != null) {
            failedException.writeToParcel(dest, flags);
        }
        dest.writeString(dbJsonData.toString());
    }
}
