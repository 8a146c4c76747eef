/*
 * Client-side IdService proxy that fetches one device identifier string through a single
 * synchronous Binder transaction, using the same parcel, token, readException and recycle sequence
 * as the other proxies.
 */
package com.velbeno.kuaishou.addfp.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class BinderIdProxy implements IdService {
    /**
     * Decoded whole, 26 entries with key 303, as the interface token.
     */
    private static short[] encodedStrings = {332, 320, 322, 257, 333, 346, 321, 257, 323, 326, 333, 257, 354, 348, 334, 358, 331, 358, 321, 347, 330, 349, 329, 334, 332, 330};
    public IBinder binder;

    private static String decodeString(int i, int i2, int i3) {
        char[] cArr = new char[(i2 - i)];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (encodedStrings[i + i4] ^ i3);
        }
        return new String(cArr);
    }

    public BinderIdProxy(IBinder iBinder) {
        this.binder = iBinder;
    }

    @Override // com.velbeno.kuaishou.addfp.ipc.IdService
    public final String getDeviceId() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        String decodeString2 = decodeString(0, 26, 303);
        try {
            obtain.writeInterfaceToken(decodeString2);
            // Code 3 with flags 0 blocks until the service replies.
            this.binder.transact(3, obtain, obtain2, 0);
            obtain2.readException();
            // May be null; OaidConnector.deliverId treats null or empty as no identifier.
            return obtain2.readString();
        } finally {
            // Recycling in finally returns both parcels even when the call throws.
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override // com.velbeno.kuaishou.addfp.ipc.IdService
    public final IBinder asBinder() {
        return this.binder;
    }
}
