package com.velbeno.kuaishou.addfp.a.b.token;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Hands the bound service to the TokenClient and lets its waiting connect go on.
 */
public final class TokenConnection implements ServiceConnection {
    private final TokenClient client;

    public TokenConnection(TokenClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        TokenClient.setService(client, TokenStub.asInterface(binder));
        TokenClient.getConnectedLatch(client).countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        TokenClient.setService(client, null);
    }
}
