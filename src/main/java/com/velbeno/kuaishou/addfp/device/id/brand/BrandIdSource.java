package com.velbeno.kuaishou.addfp.device.id.brand;

import android.content.Context;

import app.fingerprint.FingerprintManager;
import com.velbeno.kuaishou.addfp.device.id.ClientIdSource;
import com.velbeno.kuaishou.addfp.device.id.IdCallback;
import com.velbeno.kuaishou.addfp.service.aidl.OaidServiceConnector;

/**
 * The identifier from the device-id service of Lenovo/Motorola (ZUI).
 */
public final class BrandIdSource extends ClientIdSource {
    private OaidServiceConnector connector;

    public BrandIdSource(Context context, FingerprintManager manager) {
        super(context, manager);
    }

    @Override
    protected void read(Context context, final IdCallback callback) {
        connector = new OaidServiceConnector(context, new com.velbeno.kuaishou.addfp.service.IdCallback() {
            @Override
            public void updateId(String id) {
                callback.onSuccess(id);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    @Override
    public void release() {
        if (connector != null) {
            connector.unbind();
        }
    }
}
