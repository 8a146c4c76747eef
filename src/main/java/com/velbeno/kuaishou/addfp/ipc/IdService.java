package com.velbeno.kuaishou.addfp.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The vendor identifier service as the client sees it across the binder.
 */
public interface IdService extends IInterface {
    String getDeviceId() throws RemoteException;
}
