/*
 * Sends a segment check, made of two longs and an optional IFinishCallback, across a Binder
 * boundary and returns a boolean. Proxy2.checkSegment writes the token, start, end and the
 * callback's binder in that order as transaction 1. Stub.onTransact reads them back in the same
 * order and turns the binder into an IFinishCallback with IFinishCallback.Stub.asInterface. It
 * then calls the subclass's checkSegment and writes the result as an int. Because the callback
 * travels as a live binder, the implementation can call onFinish on it and reach the caller's
 * object.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISegmentChecker extends IInterface {
    /**
     * The callback may be null: the proxy then sends a null binder, and the stub side turns that
     * back into a null callback.
     */
    boolean checkSegment(long start, long end, IFinishCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements ISegmentChecker {
        /**
         * Filled by the static block and read only by the Stub's decodeString through the slices
         * 0–73, 73–146 and 146–219.
         */
        private static short[] stringTable;

        static {
            short[] table = new short[] {5455, 5443, 5441, 5378, 5471, 5471, 5378, 5453, 5442, 5448, 5470, 5443, 5445, 5448, 5378, 5471, 5443, 5455, 5445, 5453, 5440, 5454, 5453, 5471, 5449, 5378, 5448, 5443, 5467, 5442, 5440, 5443, 5453, 5448, 5449, 5470, 5378, 5448, 5449, 5468, 5449, 5442, 5448, 5378, 5477, 5480, 5443, 5467, 5442, 5440, 5443, 5453, 5448, 5480, 5445, 5471, 5447, 5503, 5468, 5453, 5455, 5449, 5485, 5445, 5448, 5440, 5476, 5453, 5442, 5448, 5440, 5449, 5470, 9992, 9988, 9990, 10053, 10008, 10008, 10053, 9994, 9989, 9999, 10009, 9988, 9986, 9999, 10053, 10008, 9988, 9992, 9986, 9994, 9991, 9993, 9994, 10008, 9998, 10053, 9999, 9988, 10012, 9989, 9991, 9988, 9994, 9999, 9998, 10009, 10053, 9999, 9998, 10011, 9998, 9989, 9999, 10053, 10018, 10031, 9988, 10012, 9989, 9991, 9988, 9994, 9999, 10031, 9986, 10008, 9984, 10040, 10011, 9994, 9992, 9998, 10026, 9986, 9999, 9991, 10019, 9994, 9989, 9999, 9991, 9998, 10009, -6197, -6201, -6203, -6266, -6181, -6181, -6266, -6199, -6202, -6196, -6182, -6201, -6207, -6196, -6266, -6181, -6201, -6197, -6207, -6199, -6204, -6198, -6199, -6181, -6195, -6266, -6196, -6201, -6177, -6202, -6204, -6201, -6199, -6196, -6195, -6182, -6266, -6196, -6195, -6184, -6195, -6202, -6196, -6266, -6175, -6164, -6201, -6177, -6202, -6204, -6201, -6199, -6196, -6164, -6207, -6181, -6205, -6149, -6184, -6199, -6197, -6195, -6167, -6207, -6196, -6204, -6176, -6199, -6202, -6196, -6204, -6195, -6182};
            Stub.stringTable = table;
        }

        public Stub() {
            super();
            // Registered so that same-process asInterface calls with an equal string get this
            // object back instead of a proxy.
            this.attachInterface(this, this.decodeString(0, 73, 5420));
        }

        @Override  // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public static ISegmentChecker asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            }

            // A binder that has an ISegmentChecker attached under this string is returned as is;
            // any other binder is wrapped in a Proxy2.
            IInterface localInterface = binder.queryLocalInterface(decodeString(73, 146, 10091));
            if(localInterface != null && localInterface instanceof ISegmentChecker) {
                return ((ISegmentChecker)localInterface);
            }

            return new Proxy2(binder);
        }

        public static ISegmentChecker getDefaultImpl() {
            // Proxies use this fallback when transact returns false.
            return Proxy2.sDefaultImpl;
        }

        @Override  // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = this.decodeString(146, 219, -6232);
            // Code 1 runs checkSegment, the interface query answers with the descriptor, and
            // anything else goes to Binder's default handling.
            if(code != 1) {
                // IBinder.INTERFACE_TRANSACTION
                if(code == 1598968902) {
                    reply.writeString(descriptor);
                    return true;
                }

                return super.onTransact(code, data, reply, flags);
            }

            // Rejects a caller whose token differs from descriptor with SecurityException before
            // any long is read.
            data.enforceInterface(descriptor);
            // Java evaluates arguments left to right, so the first readLong is start and the
            // second is end, matching the proxy's write order. A null binder becomes a null
            // callback because asInterface returns null for null.
            boolean result = this.checkSegment(data.readLong(), data.readLong(), IFinishCallback.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            // The proxy reads this int after readException, and any nonzero value becomes true.
            reply.writeInt(result ? 1 : 0);
            return true;
        }

        // Decodes an XOR-encoded string from the table.
        private static String decodeString(int start, int end, int key) {
            // Produces end - start chars, so (73, 146) gives 73 chars from entries 73 to 145, each
            // being the entry XORed with key and cut to 16 bits.
            char[] chars = new char[end - start];
            int i = 0;
            while (i < end - start) {
                chars[i] = ((char) (stringTable[start + i] ^ key));
                ++i;
            }
            return new String(chars);
        }

        public static class Proxy2 implements ISegmentChecker {
            private static short[] stringTable;
            /**
             * A single fallback is shared by every proxy of this interface, and it is null until
             * assigned.
             */
            public static ISegmentChecker sDefaultImpl;
            public IBinder remote;

            static {
                short[] table = new short[] {5861, 5865, 5867, 5800, 5877, 5877, 5800, 5863, 5864, 5858, 5876, 5865, 5871, 5858, 5800, 5877, 5865, 5861, 5871, 5863, 5866, 5860, 5863, 5877, 5859, 5800, 5858, 5865, 5873, 5864, 5866, 5865, 5863, 5858, 5859, 5876, 5800, 5858, 5859, 5878, 5859, 5864, 5858, 5800, 5839, 5826, 5865, 5873, 5864, 5866, 5865, 5863, 5858, 5826, 5871, 5877, 5869, 5845, 5878, 5863, 5861, 5859, 5831, 5871, 5858, 5866, 5838, 5863, 5864, 5858, 5866, 5859, 5876};
                Proxy2.stringTable = table;
            }

            public Proxy2(IBinder remote) {
                super();
                this.remote = remote;
            }

            @Override  // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override  // com.ss.android.socialbase.downloader.depend.ISegmentChecker
            public boolean checkSegment(long start, long end, IFinishCallback callback) throws RemoteException {
                // Stays false unless the reply int is nonzero.
                boolean result = false;
                // Both parcels return to the pool in the finally block on every exit path.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    String descriptor = this.decodeString(0, 73, 5766);
                    data.writeInterfaceToken(descriptor);
                    data.writeLong(start);
                    data.writeLong(end);
                    // Lets a null callback be sent as a null binder instead of failing on
                    // asBinder.
                    IBinder callbackBinder = null;
                    if(callback != null) {
                        callbackBinder = callback.asBinder();
                    }

                    // Passes the callback object itself rather than a copy, so onFinish calls made
                    // by the receiver come back to this side's callback.
                    data.writeStrongBinder(callbackBinder);
                    // If transact returns false and a fallback is set, the fallback answers with
                    // the original arguments and the reply is not read.
                    if(!this.remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().checkSegment(start, end, callback);
                    }

                    // Must come before readInt, since the stub writes the no-exception marker
                    // ahead of the result.
                    reply.readException();
                    if(reply.readInt() != 0) {
                        result = true;
                    }

                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            // Decodes an XOR-encoded string from the table.
            private static String decodeString(int start, int end, int key) {
                // Reads Proxy2's own 73-entry table, not the Stub's, for the token written by
                // checkSegment.
                char[] chars = new char[end - start];
                int i = 0;
                while (i < end - start) {
                    chars[i] = ((char) (stringTable[start + i] ^ key));
                    ++i;
                }
                return new String(chars);
            }
        }
    }
}
