package com.velbeno.kuaishou.addfp.device.id;

import app.fingerprint.ResultCallback;

/**
 * A source of the device's advertising identifier (OAID). connect starts the read and reports
 * through the callback; getId is the value once isReady.
 */
public interface IdentifierSource {
    boolean isReady();

    void connect(ResultCallback callback);

    boolean isSupported();

    String getId();

    void release();
}
