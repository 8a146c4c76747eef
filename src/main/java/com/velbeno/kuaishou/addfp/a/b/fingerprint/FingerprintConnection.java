package com.velbeno.kuaishou.addfp.a.b.fingerprint;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Hands the bound service to the FingerprintClient and lets its waiting connect go on.
 */
public final class FingerprintConnection implements ServiceConnection {
    private final FingerprintClient client;

    public FingerprintConnection(FingerprintClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        FingerprintClient.setService(client, FingerprintStub.asInterface(binder));
        FingerprintClient.getConnectedLatch(client).countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        FingerprintClient.setService(client, null);
    }
}
