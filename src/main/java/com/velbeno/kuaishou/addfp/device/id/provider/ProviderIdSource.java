package com.velbeno.kuaishou.addfp.device.id.provider;

import android.content.Context;

import app.fingerprint.FingerprintManager;
import com.velbeno.kuaishou.addfp.a.b.fingerprint.FingerprintClient;
import com.velbeno.kuaishou.addfp.device.id.ClientIdSource;
import com.velbeno.kuaishou.addfp.device.id.IdCallback;

/**
 * The identifier from the open-id service that FingerprintClient binds.
 */
public final class ProviderIdSource extends ClientIdSource {
    private final FingerprintClient client = new FingerprintClient();

    public ProviderIdSource(Context context, FingerprintManager manager) {
        super(context, manager);
    }

    @Override
    protected void read(Context context, IdCallback callback) {
        client.connect(context, callback);
    }

    @Override
    public void release() {
        if (client.isBound()) {
            try {
                client.unbind(context);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
