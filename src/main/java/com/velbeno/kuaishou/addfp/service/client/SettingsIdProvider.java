/*
 * Provides an identifier to a ResultCallback from two sources. initialize first reads a global
 * setting on API 24 and above, and reports it at once if it is non-empty. It then binds
 * ServiceConnector with itself as the IdCallback, so the service result arrives through updateId
 * or onFailure. id and ready hold the latest value, and reports go to the callback given to the
 * constructor, not the one passed to initialize.
 */
package com.velbeno.kuaishou.addfp.service.client;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import app.fingerprint.ResultCallback;
import com.velbeno.kuaishou.addfp.service.IdCallback;
import com.velbeno.kuaishou.addfp.service.IdentifierSource;

/**
 * Reads the identifier from global settings and from the bound identifier service.
 */
public final class SettingsIdProvider implements IdentifierSource, IdCallback {
    public ResultCallback callback;
    public Context context;
    public ServiceConnector connector;
    public String id = "";
    public String oaid = "";
    /**
     * Becomes true once any non-empty identifier is stored, and is never reset to false here.
     */
    public boolean ready = false;
    public String vaid = "";
    private static short[] table = {4455, 4455, 4452, 4424, 4472, 4470, 4478, 4467};

    // XOR-decodes the table slice [start, end) with the given key
    private static String decrypt(int start, int end, int key) {
        char[] cChars = new char[(end - start)];
        for (int i = 0; i < (end - start); i++) {
            cChars[i] = (char) (table[start + i] ^ key);
        }
        return new String(cChars);
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final String getId() {
        return id;
    }

    @Override
    public final boolean isLimited() {
        return false;
    }

    @Override
    public final boolean isReady() {
        return ready;
    }

    public SettingsIdProvider(Context context, ResultCallback resultCallback) {
        this.context = context;
        callback = resultCallback;
        connector = new ServiceConnector(context);
    }

    @Override
    public final void initialize(ResultCallback resultCallback) {
        // On older APIs only the service path runs. Any exception while reading the setting is
        // ignored, and binding still happens.
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                String string = Settings.Global.getString(context.getContentResolver(), decrypt(0, 8, 4375));
                if (!TextUtils.isEmpty(string)) {
                    id = string;
                    ready = true;
                    if (callback != null) {
                        callback.onResult(true, this);
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        // Runs even when the setting was found, so the callback can be called twice: once for the
        // setting and once for the service result. bind blocks for up to 10 seconds.
        connector.bind(this);
    }

    @Override
    public final void disconnect() {
        if (connector != null) {
            connector.unbind();
        }
    }

    @Override
    public final void updateId(String newId) {
        try {
            // Acts only on an empty value or one that differs from the stored id. For example, if
            // the setting and the service return the same string, no second onResult follows.
            if (TextUtils.isEmpty(newId) || !newId.equals(id)) {
                id = newId;
                if (TextUtils.isEmpty(id)) {
                    // An empty identifier clears id but leaves ready as it was. Failure is
                    // reported with a null source here, whereas onFailure passes this.
                    if (callback != null) {
                        callback.onResult(false, null);
                    }
                    return;
                }
                ready = true;
                if (callback != null) {
                    callback.onResult(true, this);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure() {
        if (callback != null) {
            callback.onResult(false, this);
        }
    }
}
