/*
 * Sends an identifier request across a Binder. getIdentifier writes the descriptor decoded from
 * table as the interface token, issues the first call transaction, and reads one string from the
 * reply. Failures do not propagate; the method falls back to an empty string.
 * ServiceStub.asInterface creates this proxy when the binder has no local object.
 */
package com.velbeno.kuaishou.addfp.service.client;

import android.os.IBinder;
import android.os.Parcel;

/**
 * Client-side proxy of the identifier service.
 */
public final class ServiceProxy implements IdentifierService {
    public IBinder remote;
    private static short[] table = {9025, 9037, 9039, 8972, 9047, 9037, 9030, 9035, 9041, 8972, 9037, 9042, 9031, 9036, 9030, 9031, 9044, 9035, 9025, 9031, 8972, 9027, 9035, 9030, 9038, 8972, 9069, 9042, 9031, 9036, 9062, 9031, 9044, 9035, 9025, 9031, 9067, 9030, 9031, 9036, 9046, 9035, 9028, 9035, 9031, 9040, 9073, 9031, 9040, 9044, 9035, 9025, 9031};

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

    public ServiceProxy(IBinder iBinder) {
        remote = iBinder;
    }

    @Override
    public final String getIdentifier() {
        // This empty default is returned if transact, readException or readString throws.
        // ServiceConnector reports an empty or null result through onFailure.
        String identifier = "";
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(decrypt(0, 53, 8994));
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            // Rethrows an exception that the remote side wrote into the reply. The catch below
            // turns it into the empty result.
            reply.readException();
            identifier = reply.readString();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Both parcels are recycled on every path, after the string has been read.
            reply.recycle();
            data.recycle();
        }
        return identifier;
    }
}
