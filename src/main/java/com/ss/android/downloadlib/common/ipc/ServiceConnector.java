/*
 * Singleton that binds to a download service in a configured package and forwards request and
 * callback pairs to it through IDownloadService. On the first bind, the service action, service
 * package and host package are decrypted from settings. sendRequest sends at once when a binder is
 * held; otherwise it starts or joins a bind and queues the pair. onServiceConnected then flushes
 * the queue and notifies listeners. Connection callbacks, sendRequest and unbind all synchronize
 * on one lock, so queued work cannot slip in between a flush and the clearing of the queue.
 */
package com.ss.android.downloadlib.common.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.socialbase.appdownloader.device.CipherUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ServiceConnector {
    /**
     * These are filled together in bind, and only while serviceAction is still empty.
     */
    public static String servicePackage = "";
    public static String serviceAction = "";
    public static String hostPackage = "";

    /**
     * volatile so the double-checked locking in getInstance never returns a partly built object.
     */
    public static volatile ServiceConnector INSTANCE = null;

    public boolean autoBind = true;

    public Context context;

    public IDownloadService service;

    /**
     * Set from autoCreate on every bind and reused when sendRequest starts a bind on its own.
     */
    public boolean bindFlag = false;

    /**
     * True from just before bindService until a connect or disconnect callback or a failed bind.
     * This keeps a second bindService from being issued in the meantime.
     */
    public volatile boolean connecting = false;

    /**
     * Holds pairs only while no binder is available, and is accessed under lock.
     */
    public final List<Pair<DownloadRequest, IDownloadCallback>> pendingRequests = new ArrayList<>();

    public final List<ConnectionListener> listeners = new ArrayList<>();

    public final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (lock) {
                setConnecting(false);
                ServiceConnector.this.service = IDownloadService.DownloadServiceStub.asInterface(service);
                // Runs inside the lock, so a concurrent sendRequest either queues before this
                // flush or sends directly once the service is set.
                flushPending();
                for (ConnectionListener listener : listeners) {
                    listener.onConnected();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (lock) {
                setConnecting(false);
                // With service null and connecting false, the next sendRequest calls bind again
                // and starts a new connection.
                ServiceConnector.this.service = null;
                for (ConnectionListener listener : listeners) {
                    listener.onDisconnected();
                }
            }
        }
    };

    public static ServiceConnector getInstance() {
        if (INSTANCE == null) {
            synchronized (ServiceConnector.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ServiceConnector();
                }
            }
        }
        return INSTANCE;
    }

    public void unbind() {
        // unbindService is skipped while no binder is held and no bind is pending. Listeners and
        // queued requests are dropped either way.
        synchronized (lock) {
            if (service != null || isConnecting()) {
                context.unbindService(serviceConnection);
                service = null;
                setConnecting(false);
            }
            listeners.clear();
            pendingRequests.clear();
        }
    }

    public void flushPending() {
        // Requires service to be non-null and the lock to be held by the caller. A RemoteException
        // on one pair is printed and the rest are still sent. The queue is cleared afterwards, so
        // failed pairs are not retried.
        for (Pair<DownloadRequest, IDownloadCallback> request : pendingRequests) {
            try {
                service.sendRequest(request.first, request.second);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        pendingRequests.clear();
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean bind(Context context, boolean autoCreate) {
        if (TextUtils.isEmpty(serviceAction)) {
            JSONObject config = DownloadContext.getSettings();
            // The settings entry named by slice 0 holds the key. Slices 1, 2 and 3 name the
            // encrypted action, service package and host package.
            String key = config.optString(decode(0, 1, 4598));
            serviceAction = CipherUtils.decrypt(config.optString(decode(1, 2, 1677)), key);
            servicePackage = CipherUtils.decrypt(config.optString(decode(2, 3, 4692)), key);
            hostPackage = CipherUtils.decrypt(config.optString(decode(3, 4, 9192)), key);
        }
        this.bindFlag = autoCreate;
        // A null context reports success without binding, so a sendRequest call that gets here
        // queues its pair until a later bind connects.
        if (context != null) {
            this.context = context.getApplicationContext();
            if (TextUtils.isEmpty(hostPackage)) {
                // If no host package is configured, this app's own package name is used.
                hostPackage = this.context.getPackageName();
            }
            // Being bound or mid-bind counts as success, so repeated calls never issue a second
            // bindService.
            if (this.service != null || isConnecting()) {
                return true;
            }
            Intent intent = createBindIntent(context);
            if (intent == null) {
                return false;
            }
            // Set before bindService so that overlapping calls see a bind in progress.
            setConnecting(true);
            // 33 is BIND_AUTO_CREATE (1) plus BIND_WAIVE_PRIORITY (32).
            boolean bound = this.context.bindService(intent, this.serviceConnection, 33);
            if (!bound) {
                setConnecting(false);
            }
            return bound;
        } else {
            return true;
        }
    }

    public Intent createBindIntent(Context context) {
        Intent implicitIntent = new Intent();
        implicitIntent.setAction(serviceAction);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(implicitIntent, 0);

        Intent explicitIntent = null;
        // Only exactly one match is accepted, and only if it belongs to servicePackage. Zero
        // matches, two matches, or one match from another package give null, and bind then returns
        // false.
        if (services != null && services.size() == 1) {
            for (ResolveInfo info : services) {
                ServiceInfo serviceInfo = info.serviceInfo;
                String packageName = serviceInfo.packageName;
                String className = serviceInfo.name;
                if (servicePackage.equals(packageName)) {
                    ComponentName component = new ComponentName(packageName, className);
                    explicitIntent = new Intent(implicitIntent);
                    explicitIntent.setComponent(component);
                    break;
                }
            }
        }

        return explicitIntent;
    }

    public void sendRequest(DownloadRequest request, IDownloadCallback callback) {
        synchronized (lock) {
            // packageName is always overwritten with hostPackage. senderName falls back to
            // defaultName when it is empty.
            request.packageName = hostPackage;
            if (TextUtils.isEmpty(request.senderName)) {
                request.senderName = defaultName;
            }
            if (service != null) {
                try {
                    service.sendRequest(request, callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else if (isConnecting() || bind(context, bindFlag)) {
                pendingRequests.add(Pair.create(request, callback));
            }
        }
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    public String defaultName = "";

    /**
     * Guards service, the pending queue and listener iteration across the connection callbacks,
     * unbind and sendRequest.
     */
    public final Object lock = new Object();

    public interface ConnectionListener {

        void onConnected();

        void onDisconnected();
    }

    /**
     * Each entry decodes to a one-character settings key, used in slice order: key, action,
     * service package, host package.
     */
    private static short[] encoded = {4485,1788,4641,9119};

    private static String decode(int i, int i2, int i3) {
        char[] cArr = new char[(i2 - i)];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (encoded[i + i4] ^ i3);
        }
        return new String(cArr);
    }

}
