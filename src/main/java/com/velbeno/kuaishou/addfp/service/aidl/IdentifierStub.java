/*
 * Turns an IBinder into an IdentifierAidl. asInterface first asks the binder for a local object
 * registered under the descriptor decoded from table, and returns it directly when it implements
 * IdentifierAidl. Otherwise it wraps the binder in an IdentifierProxy for calls across processes.
 * A null binder yields null.
 */
package com.velbeno.kuaishou.addfp.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * AIDL service stub.
 */
public abstract class IdentifierStub extends Binder implements IdentifierAidl {
    private static short[] table = {7592, 7588, 7590, 7653, 7601, 7614, 7586, 7653, 7599, 7598, 7613, 7586, 7592, 7598, 7586, 7599, 7608, 7598, 7609, 7613, 7586, 7592, 7598, 7653, 7554, 7567, 7598, 7613, 7586, 7592, 7598, 7586, 7599, 7554, 7589, 7615, 7598, 7609, 7597, 7594, 7592, 7598};

    // XOR-decodes the table slice [start, end) with the given key
    private static String decrypt(int start, int end, int key) {
        char[] cChars = new char[(end - start)];
        for (int i = 0; i < (end - start); i++) {
            cChars[i] = (char) (table[start + i] ^ key);
        }
        return new String(cChars);
    }

    public static IdentifierAidl asInterface(IBinder iBinder) {
        IInterface queryLocalInterface;
        if (iBinder == null) {
            return null;
        }
        // queryLocalInterface returns non-null only for an object in this process registered under
        // exactly this descriptor. Anything else, including an object of another type, is wrapped
        // in a proxy.
        queryLocalInterface = iBinder.queryLocalInterface(decrypt(0, 42, 7627));
        if (queryLocalInterface == null || !(queryLocalInterface instanceof IdentifierAidl)) {
            return new IdentifierProxy(iBinder);
        }
        return (IdentifierAidl) queryLocalInterface;
    }

}
