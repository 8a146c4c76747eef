/*
 * Binds to an identifier service by action and package, waits for the connection, and reports one
 * result to an IdCallback. Nothing happens at construction. bind blocks up to 10 seconds on
 * connectedLatch for service to be set through setService, then notifyResult queries the service
 * and calls updateId or onFailure. unbind releases the connection.
 */
package com.velbeno.kuaishou.addfp.service.client;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;

import com.velbeno.kuaishou.addfp.service.IdCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Binds the identifier service, waits for the connection and hands the identifier to the callback.
 */
public final class ServiceConnector {
    public IdCallback callback;
    public Context context;
    public CountDownLatch connectedLatch = new CountDownLatch(1);
    /**
     * Created during field initialization, so the connection holds a reference to this connector
     * before the constructor body runs.
     */
    public ServiceConnection connection = new ConnectionListener(this);
    /**
     * Stays null until set through setService. bind treats a null value after the wait as failure.
     */
    public IdentifierService service = null;
    private static short[] table = {2661, 2665, 2667, 2600, 2675, 2665, 2658, 2671, 2677, 2600, 2665, 2678, 2659, 2664, 2658, 2659, 2672, 2671, 2661, 2659, 2600, 2633, 2646, 2627, 2632, 2639, 2626, 2645, 2649, 2645, 2627, 2644, 2640, 2639, 2629, 2627, 7875, 7887, 7885, 7822, 7880, 7893, 7873, 7895, 7877, 7881, 7822, 7880, 7895, 7881, 7876};

    // XOR-decodes the table slice [start, end) with the given key
    private static String decrypt(int start, int end, int key) {
        char[] cChars = new char[(end - start)];
        for (int i = 0; i < (end - start); i++) {
            cChars[i] = (char) (table[start + i] ^ key);
        }
        return new String(cChars);
    }

    public ServiceConnector(Context applicationContext) {
        context = applicationContext;
    }

    public static IdentifierService setService(ServiceConnector connector, IdentifierService service) {
        connector.service = service;
        return service;
    }

    public static CountDownLatch getConnectedLatch(ServiceConnector connector) {
        return connector.connectedLatch;
    }

    public final void bind(IdCallback idCallback) {
        boolean isSuccess = true;
        try {
            callback = idCallback;
            // Implicit intent by action, limited to one package with setPackage. Both strings are
            // decoded from table, from entries 0 to 35 and 36 to 50.
            Intent intent = new Intent(decrypt(0, 36, 2566));
            intent.setPackage(decrypt(36, 51, 7840));
            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                // The wait ends silently after 10 seconds. Success is judged only by whether
                // service was set.
                connectedLatch.await(10L, TimeUnit.SECONDS);
                if (service == null) {
                    isSuccess = false;
                }
            } else {
                isSuccess = false;
            }
            // Each path reaches notifyResult once: a refused bind or a missing service passes
            // false, and an exception such as an interrupted wait passes false from the catch.
            notifyResult(isSuccess);
        } catch (Throwable e) {
            e.printStackTrace();
            notifyResult(false);
        }
    }

    public final void unbind() {
        // Both fields are set at construction, so this reaches unbindService unless context was
        // null. The outcome for a connection that was never bound is left to unbindService.
        if (!(connection == null || context == null)) {
            context.unbindService(connection);
        }
    }

    /**
     * Exceptions from getIdentifier or from the callback, including a null callback, are printed
     * and swallowed. In that case no result reaches the callback.
     */
    private void notifyResult(boolean b) {
        try {
            if (!b) {
                callback.onFailure();
            } else {
                // Reached only when service is non-null. An empty identifier calls onFailure.
                String oaid = service.getIdentifier();
                if (!TextUtils.isEmpty(oaid)) {
                    callback.updateId(oaid);
                } else {
                    callback.onFailure();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
