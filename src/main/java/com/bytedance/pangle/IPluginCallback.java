package com.bytedance.pangle;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** A client bound to a plugin service; clients with the same id count as one. */
public interface IPluginCallback extends IInterface {
    int getId() throws RemoteException;

    void onServiceConnected(ComponentName name, IBinder service) throws RemoteException;
}
