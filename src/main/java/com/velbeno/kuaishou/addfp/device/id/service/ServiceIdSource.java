package com.velbeno.kuaishou.addfp.device.id.service;

import android.content.Context;

import app.fingerprint.FingerprintManager;
import com.velbeno.kuaishou.addfp.device.id.ClientIdSource;
import com.velbeno.kuaishou.addfp.device.id.IdCallback;

/**
 * The source picked on Asus devices. The first commit holds no client for Asus's id service, so
 * it reports that it has no identifier.
 */
public final class ServiceIdSource extends ClientIdSource {
    public ServiceIdSource(Context context, FingerprintManager manager) {
        super(context, manager);
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    protected void read(Context context, IdCallback callback) {
        callback.onFailure();
    }
}
