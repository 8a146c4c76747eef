package com.velbeno.kuaishou.addfp.a.b;

import app.fingerprint.ResultCallback;
import com.velbeno.kuaishou.addfp.device.id.IdentifierSource;

/**
 * The identifier source under short names: a() ready, a(cb) connect, b() id, c() supported,
 * d() release.
 */
public interface a_2 extends IdentifierSource {
    boolean a();

    void a(ResultCallback callback);

    String b();

    boolean c();

    void d();

    @Override
    default boolean isReady() {
        return a();
    }

    @Override
    default void connect(ResultCallback callback) {
        a(callback);
    }

    @Override
    default String getId() {
        return b();
    }

    @Override
    default boolean isSupported() {
        return c();
    }

    @Override
    default void release() {
        d();
    }
}
