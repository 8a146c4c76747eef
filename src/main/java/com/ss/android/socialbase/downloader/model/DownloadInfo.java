package com.ss.android.socialbase.downloader.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.exception.BaseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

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

    public String getName() {
        return name;
    }

    public String getSavePath() {
        return savePath;
    }

    /**
     * The folder the download writes in: the file is written in place, chunk by chunk.
     */
    public String getTempPath() {
        return savePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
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

    public String getTitle() {
        return null;
    }

    public String getPackageName() {
        return null;
    }

    public String getMd5() {
        return null;
    }

    public String getExtra() {
        return null;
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

    public List<String> getBackUpUrls() {
        return null;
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
        return false;
    }

    public boolean isHttpsToHttpRetryUsed() {
        return false;
    }

    public boolean isNeedReuseFirstConnection() {
        return false;
    }

    public boolean isNeedDefaultHttpServiceBackUp() {
        return false;
    }

    public boolean isNeedRetryDelay() {
        return false;
    }

    public boolean isNeedIndependentProcess() {
        return false;
    }

    public boolean isAddListenerToSameTask() {
        return false;
    }

    public boolean isForce() {
        return false;
    }

    public boolean isDownloadFromReserveWifi() {
        return false;
    }

    public boolean isPauseReserveOnWifi() {
        return false;
    }

    public int getExecutorGroup() {
        return 0;
    }

    public int getRetryCount() {
        return 0;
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
