package com.qq.e.comm.managers;

import android.content.Context;

import com.qq.e.comm.managers.plugin.PM;
import com.qq.e.comm.managers.setting.SM;
import com.qq.e.comm.managers.status.APPStatus;
import com.qq.e.comm.managers.status.DeviceStatus;
import com.qq.e.comm.report.ReportSender;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The ad SDK shell's start: the app's id, the device, settings, plugin manager, and the launch report. */
public class GDTADManager {
    public static final ExecutorService INIT_EXECUTOR = Executors.newSingleThreadExecutor();
    private static final GDTADManager INSTANCE = new GDTADManager();

    public volatile boolean initialized;
    public Context context;
    public APPStatus appStatus;
    public DeviceStatus deviceStatus;
    public SM sm;
    public PM pm;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK once with the app's id and sends the launch report; false for an empty id. */
    public synchronized boolean initWith(Context context, String appId) {
        if (initialized) {
            return true;
        }
        if (context == null || appId == null || appId.isEmpty()) {
            return false;
        }
        long start = System.nanoTime();
        this.context = context.getApplicationContext();
        appStatus = new APPStatus(appId, this.context);
        deviceStatus = new DeviceStatus(this.context);
        sm = new SM(this.context);
        pm = new PM(this.context, INIT_EXECUTOR);
        initialized = true;
        INIT_EXECUTOR.execute(() -> ReportSender.getInstance().report(this.context, sm, pm, deviceStatus, appStatus, start));
        return true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public APPStatus getAppStatus() {
        return appStatus;
    }

    public PM getPM() {
        return pm;
    }
}
