package com.ss.android.socialbase.downloader.impls;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.ss.android.socialbase.downloader.downloader.BaseDownloadService;
import com.ss.android.socialbase.downloader.downloader.DownloadService;

/**
 * The engine's service delegate: starts DownloadService, and once the service has its start
 * command, runs the tasks queued meanwhile.
 */
public class DefaultServiceDelegate extends BaseDownloadService {
    @Override
    public void startService(Context context, ServiceConnection serviceConnection) {
        // Callers pass no connection: the service is started, not bound.
        if (context != null) {
            context.startService(new Intent(context, DownloadService.class));
        }
    }

    @Override
    public void onStartCommand(Intent intent, int flags, int startId) {
        isServiceStarted = true;
        flushPendingTasks();
    }
}
