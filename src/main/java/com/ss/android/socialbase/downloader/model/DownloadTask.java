package com.ss.android.socialbase.downloader.model;

import com.ss.android.socialbase.downloader.depend.ServiceEventListener;
import com.ss.android.socialbase.downloader.depend.StringResolver;
import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.downloader.Downloader;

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
        }
        return Downloader.getInstance(AppContextProvider.getAppContext()).start(this);
    }
}
