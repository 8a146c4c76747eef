package com.kwai.sodler.lib;

import android.content.Context;
import android.text.TextUtils;

import com.kwai.sodler.lib.kwai.PluginTask;
import com.kwai.sodler.lib.model.DownloadRequest;

/** Finds a task's download request and its update information. */
public final class PluginManager3 {
    private PluginManager3() {
    }

    /** The request the task was submitted with, or null. */
    public static DownloadRequest createDownloadRequest(Context context, PluginTask task) {
        return task.getLoadListener();
    }

    /** The task's request when it names a file to fetch, else null (no update). */
    public static DownloadRequest queryUpdateInfo(Context context, PluginTask task) {
        DownloadRequest request = task.getLoadListener();
        return request == null || TextUtils.isEmpty(request.url) ? null : request;
    }
}
