/*
 * Forwards one identifier request over a Binder to another process. getIdentifier writes the
 * interface token decoded from table into a request parcel, sends it as the first call
 * transaction, and reads one string from the reply. IdentifierStub.asInterface creates this proxy
 * when the binder has no matching local object.
 */
package com.velbeno.kuaishou.addfp.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy of the identifier AIDL interface.
 */
public final class IdentifierProxy implements IdentifierAidl {
    public IBinder remote;
    /**
     * Encoded characters of the interface token. decrypt XORs each entry with a key, so the table
     * and the key passed at the call site must change together.
     */
    private static short[] table = {3024, 3036, 3038, 2973, 3017, 3014, 3034, 2973, 3031, 3030, 3013, 3034, 3024, 3030, 3034, 3031, 3008, 3030, 3009, 3013, 3034, 3024, 3030, 2973, 3066, 3063, 3030, 3013, 3034, 3024, 3030, 3034, 3031, 3066, 3037, 3015, 3030, 3009, 3029, 3026, 3024, 3030};

    // XOR-decodes the table slice [start, end) with the given key
    private static String decrypt(int start, int end, int key) {
        char[] cChars = new char[(end - start)];
        for (int i = 0; i < (end - start); i++) {
            cChars[i] = (char) (table[start + i] ^ key);
        }
        return new String(cChars);
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public IdentifierProxy(IBinder iBinder) {
        remote = iBinder;
    }

    @Override
    public final String getIdentifier() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(decrypt(0, 42, 2995));
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            // readException rethrows an exception that the remote side wrote into the reply, so
            // getIdentifier can throw RemoteException or a runtime exception. The finally block
            // recycles both parcels on every path, including when transact throws.
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
