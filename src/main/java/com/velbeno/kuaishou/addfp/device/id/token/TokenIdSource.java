package com.velbeno.kuaishou.addfp.device.id.token;

import android.content.Context;

import app.fingerprint.FingerprintManager;
import com.velbeno.kuaishou.addfp.a.b.token.TokenClient;
import com.velbeno.kuaishou.addfp.device.id.ClientIdSource;
import com.velbeno.kuaishou.addfp.device.id.IdCallback;

/**
 * The identifier from Samsung's device-id service.
 */
public final class TokenIdSource extends ClientIdSource {
    private final TokenClient client = new TokenClient();

    public TokenIdSource(Context context, FingerprintManager manager) {
        super(context, manager);
    }

    @Override
    protected void read(Context context, IdCallback callback) {
        client.connect(context, callback);
    }

    @Override
    public void release() {
        if (client.isBound()) {
            client.unbind(context);
        }
    }
}
