package com.velbeno.kuaishou.addfp.device.id;

import android.content.Context;
import android.text.TextUtils;

import app.fingerprint.ResultCallback;

/**
 * An identifier source read through a vendor client: read(context, callback) runs the client,
 * which answers through IdCallback; the answer goes on to the ResultCallback connect was given.
 */
public abstract class ClientIdSource implements IdentifierSource, IdCallback {
    protected final Context context;
    protected final ResultCallback listener;
    private ResultCallback callback;
    private volatile String id = "";
    private volatile boolean ready = false;

    protected ClientIdSource(Context context, ResultCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    protected abstract void read(Context context, IdCallback callback);

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void connect(ResultCallback callback) {
        this.callback = callback != null ? callback : listener;
        read(context, this);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void release() {
    }

    @Override
    public void onSuccess(String value) {
        id = value;
        ready = !TextUtils.isEmpty(value);
        if (callback != null) {
            callback.onResult(ready, this);
        }
    }

    @Override
    public void onFailure() {
        if (callback != null) {
            callback.onResult(false, this);
        }
    }
}
