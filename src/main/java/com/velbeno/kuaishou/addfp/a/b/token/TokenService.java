package com.velbeno.kuaishou.addfp.a.b.token;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The vendor identifier service as the client sees it across the binder.
 */
public interface TokenService extends IInterface {
    String fetchToken() throws RemoteException;
}
