package com.velbeno.kuaishou.addfp.service.aidl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Hands the bound service to the OaidServiceConnector and lets its waiting connect go on.
 */
public final class OaidConnection implements ServiceConnection {
    private final OaidServiceConnector client;

    public OaidConnection(OaidServiceConnector client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        OaidServiceConnector.setService(client, IdentifierStub.asInterface(binder));
        OaidServiceConnector.getConnectedLatch(client).countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        OaidServiceConnector.setService(client, null);
    }
}
