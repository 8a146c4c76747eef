package com.ss.android.socialbase.downloader.model;

import com.ss.android.socialbase.downloader.depend.DownloadCompletedHandler;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.ServiceEventListener;
import com.ss.android.socialbase.downloader.depend.StringResolver;
import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.downloader.Downloader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A download request (Downloader.with(context).url(...).name(...).savePath(...).download()) and,
 * once started, the task that runs it.
 */
public class DownloadTask {
    private String url;
    private String name;
    private String savePath;
    private String mimeType;
    private boolean onlyWifi;
    private boolean needSDKMonitor;
    private String monitorScene;
    private int[] extraMonitorStatus;
    private ServiceEventListener depend;
    private StringResolver monitorDepend;
    private DownloadInfo downloadInfo;
    /** The request's options, copied onto the download's record when it starts. */
    private final DownloadInfo options = new DownloadInfo(0);
    private IDownloadListener mainThreadListener;
    private IDownloadListener notificationListener;
    private DownloadNotificationListener notificationEventListener;
    private IDownloadFileUriProvider fileUriProvider;
    private List<DownloadCompletedHandler> downloadCompleteHandlers = new ArrayList<>();

    public DownloadTask url(String url) {
        this.url = url;
        return this;
    }

    public DownloadTask name(String name) {
        this.name = name;
        return this;
    }

    public DownloadTask savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadTask mimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public DownloadTask onlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
        return this;
    }

    public DownloadTask depend(ServiceEventListener depend) {
        this.depend = depend;
        return this;
    }

    public DownloadTask monitorDepend(StringResolver monitorDepend) {
        this.monitorDepend = monitorDepend;
        return this;
    }

    /**
     * Reports the task's monitored statuses to the host's SDK monitor under the scene's name.
     */
    public DownloadTask needSDKMonitor(boolean needSDKMonitor) {
        this.needSDKMonitor = needSDKMonitor;
        return this;
    }

    public DownloadTask monitorScene(String monitorScene) {
        this.monitorScene = monitorScene;
        return this;
    }

    public DownloadTask extraMonitorStatus(int[] extraMonitorStatus) {
        this.extraMonitorStatus = extraMonitorStatus;
        return this;
    }

    public DownloadTask title(String title) {
        options.title = title;
        return this;
    }

    public DownloadTask backUpUrls(List<String> backUpUrls) {
        options.backUpUrls = backUpUrls;
        return this;
    }

    /**
     * Headers sent with each of the download's requests.
     */
    public DownloadTask extraHeaders(List<HttpHeader> extraHeaders) {
        options.extraHeaders = extraHeaders;
        return this;
    }

    public DownloadTask retryCount(int retryCount) {
        options.retryCount = retryCount;
        return this;
    }

    public DownloadTask backUpUrlRetryCount(int backUpUrlRetryCount) {
        options.backUpUrlRetryCount = backUpUrlRetryCount;
        return this;
    }

    public DownloadTask showNotification(boolean showNotification) {
        options.showNotification = showNotification;
        return this;
    }

    public DownloadTask extra(String extra) {
        options.extra = extra;
        return this;
    }

    /**
     * The least time between two progress reports to the listeners.
     */
    public DownloadTask minProgressTimeMsInterval(int minProgressTimeMsInterval) {
        options.minProgressTimeMsInterval = minProgressTimeMsInterval;
        return this;
    }

    public DownloadTask maxProgressCount(int maxProgressCount) {
        options.maxProgressCount = maxProgressCount;
        return this;
    }

    public DownloadTask force(boolean force) {
        options.force = force;
        return this;
    }

    public DownloadTask needHttpsToHttpRetry(boolean needHttpsToHttpRetry) {
        options.needHttpsToHttpRetry = needHttpsToHttpRetry;
        return this;
    }

    public DownloadTask packageName(String packageName) {
        options.packageName = packageName;
        return this;
    }

    public DownloadTask md5(String md5) {
        options.md5 = md5;
        return this;
    }

    public DownloadTask expectFileLength(long expectFileLength) {
        options.expectFileLength = expectFileLength;
        return this;
    }

    public DownloadTask needRetryDelay(boolean needRetryDelay) {
        options.needRetryDelay = needRetryDelay;
        return this;
    }

    public DownloadTask retryDelayTimeArray(String retryDelayTimeArray) {
        options.retryDelayTimeArray = retryDelayTimeArray;
        return this;
    }

    public DownloadTask needDefaultHttpServiceBackUp(boolean needDefaultHttpServiceBackUp) {
        options.needDefaultHttpServiceBackUp = needDefaultHttpServiceBackUp;
        return this;
    }

    public DownloadTask needReuseFirstConnection(boolean needReuseFirstConnection) {
        options.needReuseFirstConnection = needReuseFirstConnection;
        return this;
    }

    public DownloadTask needIndependentProcess(boolean needIndependentProcess) {
        options.needIndependentProcess = needIndependentProcess;
        return this;
    }

    public DownloadTask enqueueType(int enqueueType) {
        options.enqueueType = enqueueType;
        return this;
    }

    public DownloadTask headConnectionAvailable(boolean headConnectionAvailable) {
        options.headConnectionAvailable = headConnectionAvailable;
        return this;
    }

    public DownloadTask downloadSetting(JSONObject downloadSetting) {
        options.downloadSettingString = downloadSetting == null ? null : downloadSetting.toString();
        return this;
    }

    public DownloadTask iconUrl(String iconUrl) {
        options.iconUrl = iconUrl;
        return this;
    }

    public DownloadTask executorGroup(int executorGroup) {
        options.executorGroup = executorGroup;
        return this;
    }

    public DownloadTask setAutoInstall(boolean autoInstall) {
        options.autoInstall = autoInstall;
        return this;
    }

    /**
     * Told the download's statuses and progress on the main thread.
     */
    public DownloadTask mainThreadListener(IDownloadListener mainThreadListener) {
        this.mainThreadListener = mainThreadListener;
        return this;
    }

    /**
     * Told the download's statuses and progress on the download's thread (the notification's).
     */
    public DownloadTask notificationListener(IDownloadListener notificationListener) {
        this.notificationListener = notificationListener;
        return this;
    }

    public DownloadTask notificationEventListener(DownloadNotificationListener notificationEventListener) {
        this.notificationEventListener = notificationEventListener;
        return this;
    }

    public DownloadTask fileUriProvider(IDownloadFileUriProvider fileUriProvider) {
        this.fileUriProvider = fileUriProvider;
        return this;
    }

    public void setDownloadCompleteHandlers(List<DownloadCompletedHandler> downloadCompleteHandlers) {
        this.downloadCompleteHandlers = downloadCompleteHandlers;
    }

    // Options the engine does not act on: it sizes its chunks, times its retries, checks its
    // space and reads at full speed by its own rules, and keeps no other process or folder.
    public DownloadTask autoResumed(boolean autoResumed) {
        return this;
    }

    public DownloadTask showNotificationForAutoResumed(boolean showNotificationForAutoResumed) {
        return this;
    }

    public DownloadTask chunkStategy(Object chunkStrategy) {
        return this;
    }

    public DownloadTask chunkAdjustCalculator(Object chunkAdjustCalculator) {
        return this;
    }

    public DownloadTask needReuseChunkRunnable(boolean needReuseChunkRunnable) {
        return this;
    }

    public DownloadTask retryDelayTimeCalculator(Object retryDelayTimeCalculator) {
        return this;
    }

    public DownloadTask diskSpaceHandler(Object diskSpaceHandler) {
        return this;
    }

    public DownloadTask needChunkDowngradeRetry(boolean needChunkDowngradeRetry) {
        return this;
    }

    public DownloadTask notificationClickCallback(Object notificationClickCallback) {
        return this;
    }

    public DownloadTask throttleNetSpeed(long throttleNetSpeed) {
        return this;
    }

    public DownloadTask distinctDirectory(boolean distinctDirectory) {
        return this;
    }

    public IDownloadListener getMainThreadListener() {
        return mainThreadListener;
    }

    public IDownloadListener getNotificationListener() {
        return notificationListener;
    }

    public DownloadNotificationListener getNotificationEventListener() {
        return notificationEventListener;
    }

    public IDownloadFileUriProvider getFileUriProvider() {
        return fileUriProvider;
    }

    public List<DownloadCompletedHandler> getDownloadCompleteHandlers() {
        return downloadCompleteHandlers;
    }

    public ServiceEventListener getDepend() {
        return depend;
    }

    public StringResolver getMonitorDepend() {
        return monitorDepend;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public int getDownloadId() {
        return downloadInfo == null ? 0 : downloadInfo.getId();
    }

    /**
     * Starts the download and returns its id. A download with the same address and folder that
     * the engine already keeps goes on from the bytes it has.
     */
    public int download() {
        if (downloadInfo == null) {
            int id = AppContextProvider.getDownloadId(url, savePath);
            DownloadInfo kept = AppContextProvider.getDownloadStorage().getDownloadInfo(id);
            downloadInfo = kept != null ? kept : new DownloadInfo(id);
            downloadInfo.url = url;
            downloadInfo.name = name;
            downloadInfo.savePath = savePath;
            downloadInfo.mimeType = mimeType;
            downloadInfo.onlyWifi = onlyWifi;
            downloadInfo.needSDKMonitor = needSDKMonitor;
            downloadInfo.monitorScene = monitorScene;
            downloadInfo.extraMonitorStatus = extraMonitorStatus;
            downloadInfo.copyOptions(options);
        }
        return Downloader.getInstance(AppContextProvider.getAppContext()).start(this);
    }
}
