package com.velbeno.kuaishou.addfp.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The vendor identifier service as the client sees it across the binder.
 */
public interface IdentifierAidl extends IInterface {
    String getIdentifier() throws RemoteException;
}
