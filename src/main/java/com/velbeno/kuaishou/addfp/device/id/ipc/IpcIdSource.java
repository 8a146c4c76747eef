package com.velbeno.kuaishou.addfp.device.id.ipc;

import android.content.Context;

import app.fingerprint.FingerprintManager;
import com.velbeno.kuaishou.addfp.device.id.ClientIdSource;
import com.velbeno.kuaishou.addfp.device.id.IdCallback;
import com.velbeno.kuaishou.addfp.ipc.OaidConnector;

/**
 * The identifier from the MSA id service (ZTE, Freeme, SSUI).
 */
public final class IpcIdSource extends ClientIdSource {
    private final OaidConnector connector = new OaidConnector();

    public IpcIdSource(Context context, FingerprintManager manager) {
        super(context, manager);
    }

    @Override
    protected void read(Context context, final IdCallback callback) {
        connector.bind(context, new com.velbeno.kuaishou.addfp.core.device.IdCallback() {
            @Override
            public void onIdObtained(String id) {
                callback.onSuccess(id);
            }

            @Override
            public void onIdUnavailable() {
                callback.onFailure();
            }
        });
    }

    @Override
    public void release() {
        connector.unbind(context);
    }
}
