package com.kwad.sdk.api.proxy.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calralin.download.b.DownloadServiceProxy;

/** The download service the host app declares; the SDK's downloader service does its work. */
public class DownloadService extends Service {
    private final DownloadServiceProxy delegate = new DownloadServiceProxy();

    @Override
    public void onCreate() {
        super.onCreate();
        delegate.onCreate(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return delegate.onStartCommand(this, intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
