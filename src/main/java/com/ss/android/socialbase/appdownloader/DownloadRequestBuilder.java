package com.ss.android.socialbase.appdownloader;

import android.app.Activity;
import android.content.Context;

import com.ss.android.socialbase.appdownloader.depend.NotificationEventCallback;
import com.ss.android.socialbase.downloader.depend.DownloadCompletedHandler;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.ServiceEventListener;
import com.ss.android.socialbase.downloader.depend.StringResolver;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.notification.TaskNotification;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A request to the app downloader (AppDownloadServiceLocator.startDownload): the address and the
 * options of the download it starts.
 */
public class DownloadRequestBuilder {
    private final Context context;
    private final String url;
    private String title;
    private String name;
    private String savePath;
    private String extra;
    private String mimeType;
    private String packageName;
    private String md5;
    private String iconUrl;
    private String retryDelayTimeArray;
    private List<String> backUpUrls;
    private boolean showNotification;
    private boolean onlyWifi;
    private boolean force;
    private boolean autoInstall;
    private boolean needHttpsToHttpRetry;
    private boolean needDefaultHttpServiceBackUp;
    private boolean needReuseFirstConnection;
    private boolean needIndependentProcess;
    private boolean headConnectionAvailable;
    private boolean needRetryDelay;
    private int retryCount;
    private int backUpUrlRetryCount;
    private int minProgressTimeMsInterval = 1000;
    private int maxProgressCount;
    private int enqueueType;
    private int executorGroup;
    private long expectFileLength;
    private boolean autoInstallWithoutNotification;
    private boolean restarted;
    private boolean autoResumed;
    private List<HttpHeader> headers;
    private JSONObject downloadSetting;
    private StringResolver monitorDepend;
    private final List<DownloadCompletedHandler> downloadCompleteHandlers = new ArrayList<>();

    public DownloadRequestBuilder(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public DownloadRequestBuilder title(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public DownloadRequestBuilder name(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public DownloadRequestBuilder savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public String getSavePath() {
        return savePath;
    }

    public DownloadRequestBuilder extra(String extra) {
        this.extra = extra;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public DownloadRequestBuilder mimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public String getMimeType() {
        return mimeType;
    }

    public DownloadRequestBuilder packageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public DownloadRequestBuilder md5(String md5) {
        this.md5 = md5;
        return this;
    }

    public String getMd5() {
        return md5;
    }

    public DownloadRequestBuilder iconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public DownloadRequestBuilder retryDelayTimeArray(String retryDelayTimeArray) {
        this.retryDelayTimeArray = retryDelayTimeArray;
        return this;
    }

    public String getRetryDelayTimeArray() {
        return retryDelayTimeArray;
    }

    public DownloadRequestBuilder backUpUrls(List<String> backUpUrls) {
        this.backUpUrls = backUpUrls;
        return this;
    }

    public List<String> getBackUpUrls() {
        return backUpUrls;
    }

    public DownloadRequestBuilder showNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public DownloadRequestBuilder onlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
        return this;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public DownloadRequestBuilder force(boolean force) {
        this.force = force;
        return this;
    }

    public boolean isForce() {
        return force;
    }

    public DownloadRequestBuilder autoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
        return this;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    public DownloadRequestBuilder needHttpsToHttpRetry(boolean needHttpsToHttpRetry) {
        this.needHttpsToHttpRetry = needHttpsToHttpRetry;
        return this;
    }

    public boolean isNeedHttpsToHttpRetry() {
        return needHttpsToHttpRetry;
    }

    public DownloadRequestBuilder needDefaultHttpServiceBackUp(boolean needDefaultHttpServiceBackUp) {
        this.needDefaultHttpServiceBackUp = needDefaultHttpServiceBackUp;
        return this;
    }

    public boolean isNeedDefaultHttpServiceBackUp() {
        return needDefaultHttpServiceBackUp;
    }

    public DownloadRequestBuilder needReuseFirstConnection(boolean needReuseFirstConnection) {
        this.needReuseFirstConnection = needReuseFirstConnection;
        return this;
    }

    public boolean isNeedReuseFirstConnection() {
        return needReuseFirstConnection;
    }

    public DownloadRequestBuilder needIndependentProcess(boolean needIndependentProcess) {
        this.needIndependentProcess = needIndependentProcess;
        return this;
    }

    public boolean isNeedIndependentProcess() {
        return needIndependentProcess;
    }

    public DownloadRequestBuilder headConnectionAvailable(boolean headConnectionAvailable) {
        this.headConnectionAvailable = headConnectionAvailable;
        return this;
    }

    public boolean isHeadConnectionAvailable() {
        return headConnectionAvailable;
    }

    public DownloadRequestBuilder needRetryDelay(boolean needRetryDelay) {
        this.needRetryDelay = needRetryDelay;
        return this;
    }

    public boolean isNeedRetryDelay() {
        return needRetryDelay;
    }

    public DownloadRequestBuilder retryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public DownloadRequestBuilder backUpUrlRetryCount(int backUpUrlRetryCount) {
        this.backUpUrlRetryCount = backUpUrlRetryCount;
        return this;
    }

    public int getBackUpUrlRetryCount() {
        return backUpUrlRetryCount;
    }

    public DownloadRequestBuilder minProgressTimeMsInterval(int minProgressTimeMsInterval) {
        this.minProgressTimeMsInterval = minProgressTimeMsInterval;
        return this;
    }

    public int getMinProgressTimeMsInterval() {
        return minProgressTimeMsInterval;
    }

    public DownloadRequestBuilder maxProgressCount(int maxProgressCount) {
        this.maxProgressCount = maxProgressCount;
        return this;
    }

    public int getMaxProgressCount() {
        return maxProgressCount;
    }

    public DownloadRequestBuilder enqueueType(int enqueueType) {
        this.enqueueType = enqueueType;
        return this;
    }

    public int getEnqueueType() {
        return enqueueType;
    }

    public DownloadRequestBuilder executorGroup(int executorGroup) {
        this.executorGroup = executorGroup;
        return this;
    }

    public int getExecutorGroup() {
        return executorGroup;
    }

    public DownloadRequestBuilder expectFileLength(long expectFileLength) {
        this.expectFileLength = expectFileLength;
        return this;
    }

    public long getExpectFileLength() {
        return expectFileLength;
    }

    public DownloadRequestBuilder autoInstallWithoutNotification(boolean autoInstallWithoutNotification) {
        this.autoInstallWithoutNotification = autoInstallWithoutNotification;
        return this;
    }

    /**
     * The request starts again a download the engine recorded before.
     */
    public DownloadRequestBuilder restarted(boolean restarted) {
        this.restarted = restarted;
        return this;
    }

    public DownloadRequestBuilder resumed(boolean resumed) {
        this.autoResumed = resumed;
        return this;
    }

    public boolean isAutoResumed() {
        return autoResumed;
    }

    public DownloadRequestBuilder extraHeaders(List<HttpHeader> headers) {
        this.headers = headers;
        return this;
    }

    public List<HttpHeader> getHeaders() {
        return headers;
    }

    public DownloadRequestBuilder downloadSetting(JSONObject downloadSetting) {
        this.downloadSetting = downloadSetting;
        return this;
    }

    public void setDownloadSetting(JSONObject downloadSetting) {
        this.downloadSetting = downloadSetting;
    }

    public JSONObject getDownloadSetting() {
        return downloadSetting;
    }

    /**
     * The monitor the download reports to (the last one added).
     */
    public void addMonitorDepend(StringResolver monitorDepend) {
        this.monitorDepend = monitorDepend;
    }

    public StringResolver getMonitorDepend() {
        return monitorDepend;
    }

    // Options no caller sets: each keeps its default.
    public Activity getActivity() {
        return null;
    }

    public boolean isShowPermissionDialog() {
        return false;
    }

    public boolean isAlwaysShowNotification() {
        return false;
    }

    public String getNotificationExtra() {
        return null;
    }

    public TaskNotification getNotificationItem() {
        return null;
    }

    public IDownloadListener getNotificationListener() {
        return null;
    }

    public IDownloadListener getMainThreadListener() {
        return null;
    }

    public NotificationEventCallback getNotificationEventCallback() {
        return null;
    }

    public ServiceEventListener getDepend() {
        return null;
    }

    public IDownloadFileUriProvider getFileUriProvider() {
        return null;
    }

    /**
     * Runs once the download is complete, before its listeners hear it.
     */
    public DownloadRequestBuilder addDownloadCompleteHandler(DownloadCompletedHandler handler) {
        downloadCompleteHandlers.add(handler);
        return this;
    }

    public List<DownloadCompletedHandler> getDownloadCompleteHandlers() {
        return downloadCompleteHandlers;
    }

    /**
     * No anti-hijack check ran (0 would mark the save path as redirected).
     */
    public int getAntiHijackErrorCode() {
        return -1;
    }

    public boolean isNeedSDKMonitor() {
        return false;
    }

    public String getMonitorScene() {
        return null;
    }

    public int[] getExtraMonitorStatus() {
        return null;
    }

    public boolean isShowNotificationForAutoResumed() {
        return false;
    }

    public Object getChunkStrategy() {
        return null;
    }

    public Object getChunkAdjustCalculator() {
        return null;
    }

    public boolean isNeedReuseChunkRunnable() {
        return false;
    }

    public Object getRetryDelayTimeCalculator() {
        return null;
    }

    public Object getDiskSpaceHandler() {
        return null;
    }

    public boolean isNeedChunkDowngradeRetry() {
        return false;
    }

    public Object getNotificationClickCallback() {
        return null;
    }

    public long getThrottleNetSpeed() {
        return 0;
    }

    public boolean isDistinctDirectory() {
        return false;
    }
}
