/*
 * Runs plugin-supplied PluginService classes inside this process and drives their start, bind,
 * unbind and stop lifecycle much like Android services. The IPluginService entry points do their
 * work on the main thread: directly when already on it, otherwise by posting to mainHandler and
 * returning at once with a value that does not reflect the outcome. Lifecycle state lives in maps
 * and sets keyed by ComponentName and, within this class, is changed only inside synchronized
 * (this) blocks. A service is destroyed once it has no bound clients and either was never started
 * or has had a stop requested since its last start.
 */
package com.bytedance.pangle.service.binder;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.bytedance.pangle.IPluginCallback;
import com.bytedance.pangle.IPluginService;
import com.bytedance.pangle.Zeus;
import com.bytedance.pangle.log.ZeusLogger;
import com.bytedance.pangle.plugin.Plugin;
import com.bytedance.pangle.plugin.PluginManager;
import com.bytedance.pangle.service.PluginService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class PluginServiceConnector extends IPluginService.Stub {
    public static volatile PluginServiceConnector sInstance;

    /**
     * onBind runs once per component and its result is reused for every later client until the
     * service is destroyed; a null result is cached too, so onBind is not retried and no client
     * gets connected.
     */
    public final HashMap<ComponentName, IBinder> binders = new HashMap<>();

    /**
     * Entries are removed as soon as their set empties, so a present key means the component has
     * bound clients.
     */
    public final HashMap<ComponentName, CallbackSet> clientsByComponent = new HashMap<>();

    /**
     * Holds the intent each client bound with; the intent of the last client to leave is passed to
     * onUnbind.
     */
    public final CallbackIntentMap<Intent> intentsByCallback = new CallbackIntentMap<>();

    public final HashMap<ComponentName, PluginService> services = new HashMap<>();
    /**
     * Components that received a start; a bind alone does not add them.
     */
    public final HashSet<ComponentName> createdComponents = new HashSet<>();
    /**
     * Components with a stop pending, cleared by the next start or by destruction.
     */
    public final HashSet<ComponentName> stopRequested = new HashSet<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * onCreate runs once, right after the instance is attached to its plugin and before callers
     * store it in services.
     */
    public static PluginService createService(Intent intent, String packageName) {
        PluginService loadService = loadService(intent, packageName);
        if (loadService != null) {
            loadService.onCreate();
        }
        return loadService;
    }

    /**
     * Two cases: a component never started is destroyed when it has no client set; a started one
     * only when a stop is pending and it has no client set. Example: bound once, never started,
     * last client unbinds, so it is destroyed; started, then stopped while one client is bound, so
     * it survives until that client leaves.
     */
    private boolean destroyIfUnused(ComponentName componentName) {
        if (!this.createdComponents.contains(componentName)) {
            if (this.clientsByComponent.get(componentName) == null) {
                destroyService(componentName);
                return true;
            }
            return false;
        } else if (this.stopRequested.contains(componentName) && !this.clientsByComponent.containsKey(componentName)) {
            destroyService(componentName);
            return true;
        } else {
            return false;
        }
    }

    public static PluginServiceConnector getInstance() {
        if (sInstance == null) {
            synchronized (PluginServiceConnector.class) {
                if (sInstance == null) {
                    sInstance = new PluginServiceConnector();
                }
            }
        }
        return sInstance;
    }

    /**
     * Looks up the plugin, loads it, then instantiates the class named by the intent's component
     * through the plugin's class loader with its no-argument constructor and attaches the plugin,
     * so the intent must carry an explicit component.
     */
    public static PluginService loadService(Intent intent, String packageName) {
        ComponentName component = intent.getComponent();
        Plugin plugin = PluginManager.getInstance().getPlugin(packageName);
        boolean loaded = false;
        try {
            loaded = Zeus.loadPlugin(packageName);
            PluginService pluginService = (PluginService) plugin.mClassLoader.loadClass(component.getClassName()).newInstance();
            pluginService.attach(plugin);
            return pluginService;
        } catch (Exception e) {
            // Any failure, including a NullPointerException when getPlugin returned null, is
            // logged with whether loadPlugin succeeded and rethrown unchecked; loaded stays false
            // if loadPlugin itself threw.
            ZeusLogger.e(decodeString(40, 52, 6547), decodeString(0, 40, 7844).concat(String.valueOf(loaded)), e);
            throw new RuntimeException(e);
        }
    }

    @Override // com.bytedance.pangle.IPluginService
    public final void unregisterCallback(final IPluginCallback iPluginCallback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            unbindCallback(iPluginCallback);
        } else {
            this.mainHandler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    PluginServiceConnector.this.unbindCallback(iPluginCallback);
                }
            });
        }
    }

    private void destroyService(ComponentName componentName) {
        // All state for the component is dropped before onDestroy runs; callers reach this only
        // when the component has no client entry, so clientsByComponent needs no cleanup.
        PluginService remove = this.services.remove(componentName);
        this.stopRequested.remove(componentName);
        this.binders.remove(componentName);
        this.createdComponents.remove(componentName);
        if (remove != null) {
            remove.onDestroy();
        }
    }

    /**
     * Unknown components return false and no stop is recorded. Otherwise the stop is recorded, and
     * the service is destroyed now if unbound, or later when its last client leaves (unless a
     * start comes first).
     */
    public final boolean stopIfUnused(ComponentName componentName) {
        synchronized (this) {
            if (!this.services.containsKey(componentName)) {
                return false;
            }
            // Recorded before the check, so if clients are still bound, the last unbind completes
            // the stop.
            this.stopRequested.add(componentName);
            return destroyIfUnused(componentName);
        }
    }

    private void unbindCallback(IPluginCallback iPluginCallback) {
        synchronized (this) {
            // A callback is matched by equality or equal getId(), and only the first component
            // holding it is handled.
            for (ComponentName componentName : this.clientsByComponent.keySet()) {
                CallbackSet callbackSet = this.clientsByComponent.get(componentName);
                if (callbackSet.contains(iPluginCallback)) {
                    callbackSet.remove(iPluginCallback);
                    // The stored intent is removed on every unbind but used only when this was the
                    // last client.
                    Intent remove = this.intentsByCallback.remove(iPluginCallback);
                    if (callbackSet.size() == 0) {
                        this.clientsByComponent.remove(componentName);
                        PluginService pluginService = this.services.get(componentName);
                        if (pluginService != null) {
                            pluginService.onUnbind(remove);
                        }
                    }
                    // Returning right after changing clientsByComponent means the loop never
                    // continues over a key set it has just modified.
                    destroyIfUnused(componentName);
                    return;
                }
            }
        }
    }

    /**
     * The first start creates the service; every start marks it as started, also one created by
     * a bind, and drops a pending stop. Every start, including the first, delivers onStartCommand
     * with flags and start id 0.
     */
    private ComponentName startServiceInternal(Intent intent, String packageName) {
        synchronized (this) {
            ComponentName component = intent.getComponent();
            if (!this.services.containsKey(component)) {
                PluginService createService = createService(intent, packageName);
                // With no instance, nothing is stored and the component is still returned.
                if (createService == null) {
                    return component;
                }
                this.services.put(component, createService);
            }
            // Once marked, unbinding all clients no longer destroys the service; only a stop with
            // no clients left does.
            this.createdComponents.add(component);
            this.stopRequested.remove(component);
            PluginService pluginService = this.services.get(component);
            if (pluginService != null) {
                pluginService.onStartCommand(intent, 0, 0);
            }
            return component;
        }
    }

    /**
     * containsKey and remove match a key by equality or, failing that, by equal getId(); get and
     * put use plain HashMap lookup.
     */
    public final class CallbackIntentMap<T> extends HashMap<IPluginCallback, T> {

        @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
        public final boolean containsKey(@Nullable Object obj) {
            if (!super.containsKey(obj)) {
                if (obj instanceof IPluginCallback) {
                    for (IPluginCallback iPluginCallback : keySet()) {
                        try {
                            // A RemoteException from getId is printed and that key is skipped.
                            if (iPluginCallback.getId() == ((IPluginCallback) obj).getId()) {
                                return true;
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    return false;
                }
                return false;
            }
            return true;
        }

        @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
        @Nullable
        public final T remove(@Nullable Object obj) {
            IPluginCallback iPluginCallback = null;
            // The exact key is tried first; a key mapped to null also falls through to the id
            // scan.
            T t = super.remove(obj);
            if (t != null) {
                return t;
            }
            Iterator<IPluginCallback> it = keySet().iterator();
            while (true) {
                if (it.hasNext()) {
                    IPluginCallback next = it.next();
                    try {
                        if (next.getId() == ((IPluginCallback) obj).getId()) {
                            iPluginCallback = next;
                            break;
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            }
            // With no id match the key stays null, so this removes only a null-keyed entry and
            // usually returns null.
            return super.remove(iPluginCallback);
        }
    }

    /**
     * Same matching as CallbackIntentMap: contains and remove accept an equal object or one with
     * the same getId(), while add uses plain set equality, so bindServiceInternal checks contains
     * before adding.
     */
    public final class CallbackSet extends HashSet<IPluginCallback> {

        @Override // java.util.HashSet, java.util.AbstractCollection, java.util.Collection, java.util.Set
        public final boolean contains(@Nullable Object obj) {
            if (!super.contains(obj)) {
                if (obj instanceof IPluginCallback) {
                    for (IPluginCallback iPluginCallback : this) {
                        try {
                            if (iPluginCallback.getId() == ((IPluginCallback) obj).getId()) {
                                return true;
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    return false;
                }
                return false;
            }
            return true;
        }

        @Override // java.util.HashSet, java.util.AbstractCollection, java.util.Collection, java.util.Set
        public final boolean remove(@Nullable Object obj) {
            if (!super.remove(obj)) {
                IPluginCallback iPluginCallback = null;
                for (IPluginCallback iPluginCallback2 : this) {
                    try {
                        if (iPluginCallback2.getId() == ((IPluginCallback) obj).getId()) {
                            iPluginCallback = iPluginCallback2;
                            break;
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // If nothing matched, remove(null) returns false unless a null element was stored.
                return super.remove(iPluginCallback);
            }
            return true;
        }
    }

    /**
     * Off the main thread it returns true at once, even if binding later fails; a RemoteException
     * from the posted bind is only logged.
     */
    @Override // com.bytedance.pangle.IPluginService
    public final boolean bindService(final Intent intent, final IPluginCallback iPluginCallback, int flags, final String packageName) throws RemoteException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return bindServiceInternal(intent, iPluginCallback, packageName);
        }
        this.mainHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    PluginServiceConnector.this.bindServiceInternal(intent, iPluginCallback, packageName);
                } catch (RemoteException e) {
                    ZeusLogger.e(decodeString(52, 64, -22067), decodeString(64, 82, -17184), e);
                }
            }
        });
        return true;
    }

    /**
     * Creates the service if needed, caches its binder, and connects the callback once: a callback
     * already bound to this component (by equality or id) gets no second onServiceConnected.
     * Binding neither marks the component started nor clears a pending stop. Returns true whenever
     * a service exists, even if its binder is null.
     */
    private boolean bindServiceInternal(Intent intent, IPluginCallback iPluginCallback, String packageName) throws RemoteException {
        synchronized (this) {
            ComponentName component = intent.getComponent();
            if (!this.services.containsKey(component)) {
                PluginService createService = createService(intent, packageName);
                if (createService == null) {
                    return false;
                }
                this.services.put(component, createService);
            }
            PluginService pluginService = this.services.get(component);
            if (!this.binders.containsKey(component)) {
                this.binders.put(component, pluginService.onBind(intent));
            }
            IBinder iBinder = this.binders.get(component);
            if (iBinder != null) {
                if (this.clientsByComponent.containsKey(component)) {
                    if (!this.clientsByComponent.get(component).contains(iPluginCallback)) {
                        this.clientsByComponent.get(component).add(iPluginCallback);
                        this.intentsByCallback.put(iPluginCallback, intent);
                        // This call on the client's IPluginCallback is made while the monitor is
                        // held; a RemoteException propagates to the caller with the client already
                        // recorded.
                        iPluginCallback.onServiceConnected(component, iBinder);
                    }
                } else {
                    CallbackSet callbackSet = new CallbackSet();
                    callbackSet.add(iPluginCallback);
                    this.clientsByComponent.put(component, callbackSet);
                    this.intentsByCallback.put(iPluginCallback, intent);
                    iPluginCallback.onServiceConnected(component, iBinder);
                }
            }
            return true;
        }
    }

    /**
     * Off the main thread, the intent's component is returned before the service is created or
     * started.
     */
    @Override // com.bytedance.pangle.IPluginService
    public final ComponentName startService(final Intent intent, final String packageName) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return startServiceInternal(intent, packageName);
        }
        this.mainHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                PluginServiceConnector.this.startServiceInternal(intent, packageName);
            }
        });
        return intent.getComponent();
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return null;
    }

    /**
     * Always returns true, whether or not the component existed or was destroyed.
     */
    @Override // com.bytedance.pangle.IPluginService
    public final boolean stopService(final Intent intent, String packageName) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            getInstance().stopIfUnused(intent.getComponent());
            return true;
        }
        this.mainHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                getInstance().stopIfUnused(intent.getComponent());
            }
        });
        return true;
    }

    /**
     * Shared by every decodeString call in this class; each call reads its own slice with its own
     * key.
     */
    private static short[] encodedStrings = {7882, 7873, 7891, 7927, 7873, 7894, 7890, 7885, 7879, 7873, 7917, 7882, 7895, 7888, 7877, 7882, 7879, 7873, 7812, 7874, 7877, 7885, 7880, 7873, 7872, 7813, 7812, 7880, 7883, 7877, 7872, 7924, 7880, 7889, 7875, 7885, 7882, 7812, 7833, 7812, 6601, 6646, 6630, 6624, 6588, 6624, 6646, 6625, 6629, 6650, 6640, 6646, -22121, -22104, -22088, -22082, -22046, -22082, -22104, -22081, -22085, -22108, -22098, -22104, -17278, -17271, -17266, -17276, -17229, -17275, -17262, -17258, -17271, -17277, -17275, -17216, -17274, -17279, -17271, -17268, -17275, -17276};

    /**
     * Each entry is XORed with key and cut to 16 bits, so negative keys and entries also give
     * valid characters.
     */
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }
}
