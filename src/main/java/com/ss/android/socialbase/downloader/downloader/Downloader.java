package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.scheduler.DownloadDispatcher;
import com.ss.android.socialbase.downloader.scheduler.DownloadTaskRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The engine's entry: builds download tasks and pauses, resumes, cancels and restarts them by id.
 */
public class Downloader {
    private static volatile Downloader instance;

    private final SparseArray<DownloadTask> tasks = new SparseArray<>();
    private volatile ReserveWifiStatusListener reserveWifiStatusListener;
    private volatile File globalSaveDir;

    public static Downloader getInstance(Context context) {
        if (AppContextProvider.getAppContext() == null && context != null) {
            AppContextProvider.setAppContext(context);
        }
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    instance = new Downloader();
                }
            }
        }
        return instance;
    }

    public static DownloadTask with(Context context) {
        getInstance(context);
        return new DownloadTask();
    }

    /**
     * Keeps the task under its id and hands it to the download service; returns the id.
     */
    public int start(DownloadTask task) {
        DownloadInfo info = task.getDownloadInfo();
        synchronized (tasks) {
            tasks.put(info.getId(), task);
        }
        AppContextProvider.getDownloadStorage().updateDownloadInfo(info);
        AppContextProvider.getServiceDelegate().tryDownload(task);
        return info.getId();
    }

    public DownloadInfo getDownloadInfo(int id) {
        return AppContextProvider.getDownloadStorage().getDownloadInfo(id);
    }

    public DownloadInfo getDownloadInfo(String url, String savePath) {
        return getDownloadInfo(AppContextProvider.getDownloadId(url, savePath));
    }

    public List<DownloadInfo> getDownloadInfoList(String url) {
        List<DownloadInfo> found = new ArrayList<>();
        for (DownloadInfo info : AppContextProvider.getDownloadStorage().getAllDownloadInfo()) {
            if (TextUtils.equals(url, info.getUrl())) {
                found.add(info);
            }
        }
        return found;
    }

    public List<DownloadInfo> getDownloadingDownloadInfosWithMimeType(String mimeType) {
        return withMimeType(mimeType, -1);
    }

    public List<DownloadInfo> getSuccessedDownloadInfosWithMimeType(String mimeType) {
        return withMimeType(mimeType, DownloadStatus.SUCCEEDED);
    }

    public List<DownloadInfo> getUnCompletedDownloadInfosWithMimeType(String mimeType) {
        return withMimeType(mimeType, 0);
    }

    /**
     * The records of the MIME type: downloading ones (-1), unfinished ones (0) or of one status.
     */
    private List<DownloadInfo> withMimeType(String mimeType, int status) {
        List<DownloadInfo> found = new ArrayList<>();
        for (DownloadInfo info : AppContextProvider.getDownloadStorage().getAllDownloadInfo()) {
            int current = info.getStatus();
            boolean matches = status == -1 ? DownloadStatus.isDownloading(current)
                    : status == 0 ? current != DownloadStatus.SUCCEEDED : current == status;
            if (matches && TextUtils.equals(mimeType, info.getMimeType())) {
                found.add(info);
            }
        }
        return found;
    }

    public int getStatus(int id) {
        DownloadInfo info = getDownloadInfo(id);
        return info == null ? 0 : info.getStatus();
    }

    public boolean isDownloading(int id) {
        return dispatcher().isTaskRunning(id);
    }

    DownloadTask getTask(int id) {
        synchronized (tasks) {
            return tasks.get(id);
        }
    }

    public DownloadNotificationListener getDownloadNotificationEventListener(int id) {
        DownloadTask task = getTask(id);
        return task == null ? null : task.getNotificationEventListener();
    }

    public IDownloadFileUriProvider getDownloadFileUriProvider(int id) {
        DownloadTask task = getTask(id);
        return task == null ? null : task.getFileUriProvider();
    }

    /**
     * The folder downloads go to when they name none.
     */
    public File getGlobalSaveDir() {
        return globalSaveDir;
    }

    public void setDefaultSavePath(String savePath) {
        globalSaveDir = TextUtils.isEmpty(savePath) ? null : new File(savePath);
    }

    public void pauseAll() {
        for (int id : dispatcher().getTaskIds()) {
            pause(id);
        }
    }

    /**
     * Starts again the failed downloads of the MIME types.
     */
    public void restartAllFailedDownloadTasks(List<String> mimeTypes) {
        for (DownloadInfo info : AppContextProvider.getDownloadStorage().getAllDownloadInfo()) {
            if (info.getStatus() == DownloadStatus.FAILED && mimeTypes.contains(info.getMimeType())) {
                restart(info.getId());
            }
        }
    }

    /**
     * Starts again the downloads of the MIME types that were paused to wait for Wi-Fi.
     */
    public void restartAllPauseReserveOnWifiDownloadTasks(List<String> mimeTypes) {
        for (DownloadInfo info : AppContextProvider.getDownloadStorage().getAllDownloadInfo()) {
            if (info.getStatus() == DownloadStatus.PAUSED && info.isPauseReserveOnWifi()
                    && mimeTypes.contains(info.getMimeType())) {
                restart(info.getId());
            }
        }
    }

    /**
     * Stops the download; it keeps its bytes and chunks for resume.
     */
    public void pause(int id) {
        dispatcher().removeTask(id);
    }

    public void resume(int id) {
        startAgain(id);
    }

    /**
     * Starts a failed or cancelled download again, from the bytes it still has.
     */
    public void restart(int id) {
        startAgain(id);
    }

    /**
     * Stops the download and throws its bytes away.
     */
    public void cancel(int id) {
        DownloadTaskRunnable running = dispatcher().pollTask(id);
        DownloadInfo info = getDownloadInfo(id);
        if (running == null && info != null) {
            DownloadTaskRunnable.discard(info);
        }
    }

    /**
     * Cancels the download and forgets its task, record and chunks.
     */
    public void clearDownloadData(int id) {
        cancel(id);
        synchronized (tasks) {
            tasks.remove(id);
        }
        AppContextProvider.getDownloadStorage().removeDownloadInfo(id);
    }

    private void startAgain(int id) {
        DownloadTask task;
        synchronized (tasks) {
            task = tasks.get(id);
        }
        if (task != null && !dispatcher().isTaskRunning(id)) {
            start(task);
        }
    }

    private static DownloadDispatcher dispatcher() {
        return AppContextProvider.getDownloadTaskHandler().dispatcher;
    }

    public ReserveWifiStatusListener getReserveWifiStatusListener() {
        return reserveWifiStatusListener;
    }

    public void setReserveWifiStatusListener(ReserveWifiStatusListener listener) {
        reserveWifiStatusListener = listener;
    }
}
