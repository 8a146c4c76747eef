package com.velbeno.kuaishou.addfp.ipc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Hands the bound service to the OaidConnector and lets its waiting connect go on.
 */
public final class ServiceConnectionListener implements ServiceConnection {
    private final OaidConnector client;

    public ServiceConnectionListener(OaidConnector client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        client.service = IdServiceStub.asInterface(binder);
        OaidConnector.getConnectedLatch(client).countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.service = null;
    }
}
