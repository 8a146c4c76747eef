package com.velbeno.kuaishou.addfp.service.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Hands the bound service to the ServiceConnector and lets its waiting connect go on.
 */
public final class ConnectionListener implements ServiceConnection {
    private final ServiceConnector client;

    public ConnectionListener(ServiceConnector client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        ServiceConnector.setService(client, ServiceStub.asInterface(binder));
        ServiceConnector.getConnectedLatch(client).countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        ServiceConnector.setService(client, null);
    }
}
