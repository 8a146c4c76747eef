/*
 * Converts an IBinder into an IdentifierService. It prefers an object in this process registered
 * under the descriptor decoded from table, and otherwise wraps the binder in a ServiceProxy for
 * calls across processes. A null binder gives null. Subclasses supply getIdentifier when the
 * service is implemented locally.
 */
package com.velbeno.kuaishou.addfp.service.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * AIDL service stub.
 */
public abstract class ServiceStub extends Binder implements IdentifierService {
    private static short[] table = {2816, 2828, 2830, 2893, 2838, 2828, 2823, 2826, 2832, 2893, 2828, 2835, 2822, 2829, 2823, 2822, 2837, 2826, 2816, 2822, 2893, 2818, 2826, 2823, 2831, 2893, 2860, 2835, 2822, 2829, 2855, 2822, 2837, 2826, 2816, 2822, 2858, 2823, 2822, 2829, 2839, 2826, 2821, 2826, 2822, 2833, 2864, 2822, 2833, 2837, 2826, 2816, 2822};

    // XOR-decodes the table slice [start, end) with the given key
    private static String decrypt(int start, int end, int key) {
        char[] cChars = new char[(end - start)];
        for (int i = 0; i < (end - start); i++) {
            cChars[i] = (char) (table[start + i] ^ key);
        }
        return new String(cChars);
    }

    public static IdentifierService asInterface(IBinder iBinder) {
        IInterface queryLocalInterface;
        if (iBinder == null) {
            return null;
        }
        // queryLocalInterface returns non-null only for an object registered in this process under
        // exactly this descriptor. An object that is not an IdentifierService is wrapped in a
        // proxy as well.
        queryLocalInterface = iBinder.queryLocalInterface(decrypt(0, 53, 2915));
        if (queryLocalInterface == null || !(queryLocalInterface instanceof IdentifierService)) {
            return new ServiceProxy(iBinder);
        }
        return (IdentifierService) queryLocalInterface;
    }

    public ServiceStub() {
    }
}
