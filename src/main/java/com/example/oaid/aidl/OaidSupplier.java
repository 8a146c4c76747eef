/*
 * Declares a Binder interface with four identifier queries and a client-side proxy that turns each
 * query into one synchronous Parcel transaction against a remote IBinder. Each proxy method
 * obtains a request and a reply parcel and writes an interface token decoded from the shared XOR
 * table. It then transacts with a fixed code, lets readException rethrow any error the service
 * reported, reads the result, and recycles both parcels in a finally block. The abstract stub only
 * holds a constant and the nested proxy; it implements none of the interface methods itself.
 */
package com.example.oaid.aidl;

public interface OaidSupplier extends android.os.IInterface {
    /**
     * The argument is written into the request right after the interface token, under transaction
     * code 5.
     */
    public String getAAID(String str) throws android.os.RemoteException;

    public String getOAID() throws android.os.RemoteException;

    public String getVAID() throws android.os.RemoteException;

    public boolean isSupported() throws android.os.RemoteException;

    /**
     * Abstract Binder base: subclasses must supply all four OaidSupplier methods and asBinder,
     * since none is implemented here.
     */
    public static abstract class IdSupplierStub extends android.os.Binder implements OaidSupplier {
        public static final int NO_ERROR = 0;

        public static class IdSupplierProxy implements OaidSupplier {
            /**
             * Read in four 31-entry segments, [0,31), [31,62), [62,93) and [93,124), each decoded
             * with its own key by one of the proxy methods.
             */
            private static short[] encodedStrings = {22710, 22714, 22712, 22779, 22708, 22715, 22705, 22695, 22714, 22716, 22705, 22779, 22710, 22695, 22704, 22708, 22689, 22714, 22695, 22779, 22684, 22705, 22694, 22662, 22688, 22693, 22693, 22713, 22716, 22704, 22695, -11425, -11437, -11439, -11502, -11427, -11438, -11432, -11442, -11437, -11435, -11432, -11502, -11425, -11442, -11431, -11427, -11448, -11437, -11442, -11502, -11403, -11432, -11441, -11409, -11447, -11444, -11444, -11440, -11435, -11431, -11442, 11529, 11525, 11527, 11588, 11531, 11524, 11534, 11544, 11525, 11523, 11534, 11588, 11529, 11544, 11535, 11531, 11550, 11525, 11544, 11588, 11555, 11534, 11545, 11577, 11551, 11546, 11546, 11526, 11523, 11535, 11544, 7580, 7568, 7570, 7633, 7582, 7569, 7579, 7565, 7568, 7574, 7579, 7633, 7580, 7565, 7578, 7582, 7563, 7568, 7565, 7633, 7606, 7579, 7564, 7596, 7562, 7567, 7567, 7571, 7574, 7578, 7565};
            /**
             * Target of every transaction; asBinder hands back this same object.
             */
            public android.os.IBinder remote;

            /**
             * Returns entries i through i2-1 of the table, each XORed with key i3 and narrowed to
             * char, so the result has i2-i chars; for example, an entry 5 with key 3 gives char 6.
             * i2 below i throws NegativeArraySizeException, and i2 past the table's end throws
             * ArrayIndexOutOfBoundsException.
             */
            private static String decodeString(int i, int i2, int i3) {
                char[] cArr = new char[(i2 - i)];
                for (int i4 = 0; i4 < i2 - i; i4++) {
                    cArr[i4] = (char) (encodedStrings[i + i4] ^ i3);
                }
                return new String(cArr);
            }

            public IdSupplierProxy(android.os.IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public android.os.IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isSupported() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                android.os.Parcel obtain2 = android.os.Parcel.obtain();
                // The token is decoded on every call; the receiving side checks it before handling
                // the request.
                String decodeString = decodeString(93, 124, 7679);
                try {
                    obtain.writeInterfaceToken(decodeString);
                    // Code 1 with flags 0 is a blocking two-way call; the reply parcel is filled
                    // before transact returns.
                    this.remote.transact(1, obtain, obtain2, 0);
                    // Must come before readInt: it consumes the exception header and rethrows any
                    // remote failure instead of letting it be read as data.
                    obtain2.readException();
                    // Any nonzero int counts as supported; only 0 gives false.
                    if (obtain2.readInt() != 0) {
                        return true;
                    }
                    return false;
                } finally {
                    // Runs even when transact or readException throws, so both pooled parcels are
                    // always returned.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public String getOAID() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                android.os.Parcel obtain2 = android.os.Parcel.obtain();
                String decodeString = decodeString(31, 62, -11460);
                try {
                    obtain.writeInterfaceToken(decodeString);
                    // Code 3; the reply carries one string, which may be null if the service wrote
                    // null.
                    this.remote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public String getVAID() throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                android.os.Parcel obtain2 = android.os.Parcel.obtain();
                String decodeString = decodeString(62, 93, 11626);
                try {
                    obtain.writeInterfaceToken(decodeString);
                    // Code 4, same request and reply layout as getOAID.
                    this.remote.transact(4, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public String getAAID(String str) throws android.os.RemoteException {
                android.os.Parcel obtain = android.os.Parcel.obtain();
                android.os.Parcel obtain2 = android.os.Parcel.obtain();
                String decodeString = decodeString(0, 31, 22741);
                try {
                    obtain.writeInterfaceToken(decodeString);
                    // The service reads fields in write order, so the token must stay first and
                    // the string second.
                    obtain.writeString(str);
                    this.remote.transact(5, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
