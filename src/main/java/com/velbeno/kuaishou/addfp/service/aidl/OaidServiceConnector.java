/*
 * Binds to an explicit service component in another package and reports its identifier once. The
 * constructor binds, waits up to 10 seconds on connectedLatch for service to be set, then
 * notifyResult asks the service for the identifier and calls either updateId or onFailure on the
 * callback. setService and getConnectedLatch expose that shared state to code outside the
 * instance. isServiceAvailable separately checks that the target package is installed, and unbind
 * releases the binding.
 */
package com.velbeno.kuaishou.addfp.service.aidl;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.velbeno.kuaishou.addfp.service.IdCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Binds the identifier service on construction and reports the identifier to the callback.
 */
public final class OaidServiceConnector {
    public IdCallback callback;
    public Context context = null;
    /**
     * Single-count latch that the constructor waits on. If nothing counts it down within 10
     * seconds, the wait simply ends.
     */
    public CountDownLatch connectedLatch = new CountDownLatch(1);
    /**
     * Created during field initialization, so the connection holds a reference to this connector
     * before the constructor body has run.
     */
    public ServiceConnection connection = new OaidConnection(this);
    public IdentifierAidl service;
    private static short[] table = {1948, 1936, 1938, 2001, 1925, 1930, 1942, 2001, 1947, 1946, 1929, 1942, 1948, 1946, 1942, 1947, 1932, 1946, 1933, 1929, 1942, 1948, 1946, 3844, 3848, 3850, 3913, 3869, 3858, 3854, 3913, 3843, 3842, 3857, 3854, 3844, 3842, 3854, 3843, 3860, 3842, 3861, 3857, 3854, 3844, 3842, 3913, 3875, 3842, 3857, 3854, 3844, 3842, 3854, 3843, 3892, 3842, 3861, 3857, 3854, 3844, 3842, 4886, 4890, 4888, 4955, 4879, 4864, 4892, 4955, 4881, 4880, 4867, 4892, 4886, 4880, 4892, 4881, 4870, 4880, 4871, 4867, 4892, 4886, 4880};

    // XOR-decodes the table slice [start, end) with the given key
    private static String decrypt(int start, int end, int key) {
        char[] cChars = new char[(end - start)];
        for (int i = 0; i < (end - start); i++) {
            cChars[i] = (char) (table[start + i] ^ key);
        }
        return new String(cChars);
    }

    /**
     * All work happens in the constructor, so construction blocks the caller for up to 10 seconds.
     * Every path, including a refused bind and an interrupted wait, reaches notifyResult exactly
     * once.
     */
    public OaidServiceConnector(Context context, IdCallback idCallback) {
        boolean isSuccess = true;
        try {
            this.context = context;
            callback = idCallback;
            Intent intent = new Intent();
            // Explicit component: the package comes from entries 0 to 22 and the class name from
            // entries 23 to 61, each decoded with its own key.
            intent.setClassName(decrypt(0, 23, 2047), decrypt(23, 62, 3943));
            if (this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                // The return value of await is ignored. A timeout is detected only by service
                // still being null.
                connectedLatch.await(10L, TimeUnit.SECONDS);
                if (service == null) {
                    isSuccess = false;
                }
                notifyResult(isSuccess);
                return;
            }
            notifyResult(false);
        } catch (Throwable e) {
            e.printStackTrace();
            notifyResult(false);
        }
    }

    public static IdentifierAidl setService(OaidServiceConnector connector, IdentifierAidl service) {
        connector.service = service;
        return service;
    }

    public static CountDownLatch getConnectedLatch(OaidServiceConnector connector) {
        return connector.connectedLatch;
    }

    /**
     * service is cleared even if unbindService throws, for example for a connection that was never
     * registered. After that, fetchIdentifier returns null.
     */
    public final void unbind() {
        try {
            context.unbindService(connection);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        service = null;
    }

    /**
     * A false flag skips the remote call. A null or empty identifier, including one lost to an
     * exception in fetchIdentifier, is reported as onFailure. Exceptions from the callback itself
     * are printed and swallowed.
     */
    private void notifyResult(boolean b) {
        try {
            String id = null;
            if (b) {
                id = fetchIdentifier();
            }
            if (TextUtils.isEmpty(id)) {
                callback.onFailure();
            } else {
                callback.updateId(id);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no service is set or the remote call throws, and notifyResult treats that
     * as failure.
     */
    private String fetchIdentifier() {
        try {
            if (service != null) {
                return service.getIdentifier();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a missing package, and the catch turns that
     * into false.
     */
    public final boolean isServiceAvailable() {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager.getPackageInfo(decrypt(62, 85, 4981), 0) != null) {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
