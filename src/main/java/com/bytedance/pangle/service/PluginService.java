package com.bytedance.pangle.service;

import android.content.Intent;
import android.os.IBinder;

import com.bytedance.pangle.plugin.Plugin;

/** A service that a plugin declares; the framework runs it in the host's process. */
public abstract class PluginService {
    public Plugin plugin;

    public void attach(Plugin plugin) {
        this.plugin = plugin;
    }

    public void onCreate() {
    }

    public abstract IBinder onBind(Intent intent);

    public boolean onUnbind(Intent intent) {
        return false;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        return 0;
    }

    public void onDestroy() {
    }
}
