package com.velbeno.kuaishou.addfp.service;

import android.os.IBinder;

import app.fingerprint.ResultCallback;

/**
 * The identifier source under the names a service-backed source uses.
 */
public interface IdentifierSource extends com.velbeno.kuaishou.addfp.device.id.IdentifierSource {
    IBinder asBinder();

    boolean isLimited();

    void initialize(ResultCallback callback);

    void disconnect();

    @Override
    default void connect(ResultCallback callback) {
        initialize(callback);
    }

    @Override
    default boolean isSupported() {
        return !isLimited();
    }

    @Override
    default void release() {
        disconnect();
    }
}
