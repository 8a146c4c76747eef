/*
 * Binder base for IdService whose asInterface hands callers either a same-process implementation
 * or a BinderIdProxy wrapping the binder.
 */
package com.velbeno.kuaishou.addfp.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class IdServiceStub extends Binder implements IdService {
    /**
     * Decoded whole, 26 entries with key 6982, as the descriptor passed to queryLocalInterface.
     */
    private static short[] encodedStrings = {6949, 6953, 6955, 7016, 6948, 6963, 6952, 7016, 6954, 6959, 6948, 7016, 6923, 6965, 6951, 6927, 6946, 6927, 6952, 6962, 6947, 6964, 6944, 6951, 6949, 6947};

    private static String decodeString(int i, int i2, int i3) {
        char[] cArr = new char[(i2 - i)];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (encodedStrings[i + i4] ^ i3);
        }
        return new String(cArr);
    }

    /**
     * A null binder gives null. A local IdService is returned as is; a remote binder, or a local
     * interface of another type, is wrapped in a new BinderIdProxy on every call.
     */
    public static IdService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface(decodeString(0, 26, 6982));
        if (queryLocalInterface == null || !(queryLocalInterface instanceof IdService)) {
            return new BinderIdProxy(iBinder);
        }
        return (IdService) queryLocalInterface;
    }
}
