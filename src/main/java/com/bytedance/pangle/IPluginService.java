package com.bytedance.pangle;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

/** Starts, binds and stops plugin services for the host's components. */
public interface IPluginService extends IInterface {
    boolean bindService(Intent intent, IPluginCallback callback, int flags, String packageName) throws RemoteException;

    void unregisterCallback(IPluginCallback callback) throws RemoteException;

    ComponentName startService(Intent intent, String packageName) throws RemoteException;

    boolean stopService(Intent intent, String packageName) throws RemoteException;

    /** The in-process side of the service. */
    abstract class Stub extends Binder implements IPluginService {
    }
}
