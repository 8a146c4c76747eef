package com.qq.e.comm.managers.plugin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.qq.e.comm.util.GDTLogger;

/**
 * The SDK's download service, which the embedding app declares (the component check asks for
 * it). The plugin's download logic it would run is not in this tree, so binding gives nothing.
 * It also keeps the last plugin-update error.
 */
public class BaseDownloadService extends Service {
    public static volatile String lastError;

    public static void reportError(Exception e, String message) {
        lastError = message;
        GDTLogger.e("plugin update failed", e);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
