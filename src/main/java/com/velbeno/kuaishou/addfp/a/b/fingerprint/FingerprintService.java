package com.velbeno.kuaishou.addfp.a.b.fingerprint;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The vendor identifier service as the client sees it across the binder.
 */
public interface FingerprintService extends IInterface {
    String computeFingerprint(String packageName, String signatureHash, String type) throws RemoteException;
}
