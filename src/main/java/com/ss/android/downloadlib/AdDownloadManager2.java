package com.ss.android.downloadlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ss.android.downloadlib.addownload.DownloadTask2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The host's ad downloads by address, told when a download is finished and its app installed.
 */
public class AdDownloadManager2 {
    private static final AdDownloadManager2 INSTANCE = new AdDownloadManager2();
    private final Map<String, DownloadTask2> tasks = new ConcurrentHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static AdDownloadManager2 getInstance() {
        return INSTANCE;
    }

    public void addTask(String url, DownloadTask2 task) {
        if (!TextUtils.isEmpty(url)) {
            tasks.put(url, task);
        }
    }

    public DownloadTask2 getTaskByUrl(String url) {
        return TextUtils.isEmpty(url) ? null : tasks.get(url);
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * The package the download's file holds, which its app is then known by.
     */
    public void onDownloadFinished(DownloadInfo info, String packageName) {
        DownloadTask2 task = info == null ? null : getTaskByUrl(info.getUrl());
        if (task != null) {
            task.setPackageName(packageName);
        }
    }

    public void onAppInstalled(DownloadInfo info, String packageName) {
        for (DownloadTask2 task : tasks.values()) {
            if (info != null ? TextUtils.equals(info.getUrl(), task.getDownloadUrl()) : TextUtils.equals(packageName, task.getPackageName())) {
                task.handleAppInstalled();
            }
        }
    }
}
