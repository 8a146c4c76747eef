/*
 * Carries an argument-free completion signal across a Binder boundary as transaction 1. A Proxy2
 * writes only the interface token, sends it and waits for the reply's exception marker. On the
 * receiving side, Stub.onTransact checks that token, runs the subclass's onFinish and writes the
 * marker back. asInterface returns the local Stub when one is attached under the decoded
 * descriptor and otherwise wraps the binder in a Proxy2. ISegmentChecker sends objects of this
 * type as strong binders, so the checker can signal back through them.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFinishCallback extends IInterface {
    /**
     * Carries no arguments and no result; only an exception thrown on the remote side comes back
     * to the caller.
     */
    void onFinish() throws RemoteException;

    abstract class Stub extends Binder implements IFinishCallback {
        /**
         * Filled by the static block and read only by the Stub's decodeString, which uses the
         * slices 0–74, 74–148 and 148–222.
         */
        private static short[] stringTable;

        static {
            short[] table = new short[] {2985, 2981, 2983, 3044, 3001, 3001, 3044, 2987, 2980, 2990, 3000, 2981, 2979, 2990, 3044, 3001, 2981, 2985, 2979, 2987, 2982, 2984, 2987, 3001, 2991, 3044, 2990, 2981, 3005, 2980, 2982, 2981, 2987, 2990, 2991, 3000, 3044, 2990, 2991, 3002, 2991, 2980, 2990, 3044, 2947, 2958, 2981, 3005, 2980, 2982, 2981, 2987, 2990, 2958, 2979, 3001, 2977, 2969, 3002, 2987, 2985, 2991, 2955, 2979, 2990, 2982, 2953, 2987, 2982, 2982, 2984, 2987, 2985, 2977, 9435, 9431, 9429, 9366, 9419, 9419, 9366, 9433, 9430, 9436, 9418, 9431, 9425, 9436, 9366, 9419, 9431, 9435, 9425, 9433, 9428, 9434, 9433, 9419, 9437, 9366, 9436, 9431, 9423, 9430, 9428, 9431, 9433, 9436, 9437, 9418, 9366, 9436, 9437, 9416, 9437, 9430, 9436, 9366, 9457, 9468, 9431, 9423, 9430, 9428, 9431, 9433, 9436, 9468, 9425, 9419, 9427, 9451, 9416, 9433, 9435, 9437, 9465, 9425, 9436, 9428, 9467, 9433, 9428, 9428, 9434, 9433, 9435, 9427, -10799, -10787, -10785, -10852, -10815, -10815, -10852, -10797, -10788, -10794, -10816, -10787, -10789, -10794, -10852, -10815, -10787, -10799, -10789, -10797, -10786, -10800, -10797, -10815, -10793, -10852, -10794, -10787, -10811, -10788, -10786, -10787, -10797, -10794, -10793, -10816, -10852, -10794, -10793, -10814, -10793, -10788, -10794, -10852, -10757, -10762, -10787, -10811, -10788, -10786, -10787, -10797, -10794, -10762, -10789, -10815, -10791, -10783, -10814, -10797, -10799, -10793, -10765, -10789, -10794, -10786, -10767, -10797, -10786, -10786, -10800, -10797, -10799, -10791};
            Stub.stringTable = table;
        }

        public Stub() {
            super();
            // Attaching under this string lets queryLocalInterface in the same process hand back
            // this object, so local calls skip parceling.
            this.attachInterface(this, this.decodeString(0, 74, 3018));
        }

        @Override  // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public static IFinishCallback asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            }

            // Yields the local object when one is attached under this string and implements
            // IFinishCallback, and otherwise a Proxy2 over the binder.
            IInterface localInterface = binder.queryLocalInterface(decodeString(74, 148, 9400));
            if(localInterface != null && localInterface instanceof IFinishCallback) {
                return ((IFinishCallback)localInterface);
            }

            return new Proxy2(binder);
        }

        public static IFinishCallback getDefaultImpl() {
            // Proxies use this fallback when transact returns false.
            return Proxy2.sDefaultImpl;
        }

        @Override  // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = this.decodeString(148, 222, -10830);
            // Only code 1 runs onFinish; the interface query returns the descriptor, and other
            // codes go to Binder's default handling.
            if(code != 1) {
                // IBinder.INTERFACE_TRANSACTION
                if(code == 1598968902) {
                    reply.writeString(descriptor);
                    return true;
                }

                return super.onTransact(code, data, reply, flags);
            }

            // A mismatched token makes this throw SecurityException, and onFinish is not called.
            data.enforceInterface(descriptor);
            this.onFinish();
            // The reply holds only this marker, which the proxy's readException consumes.
            reply.writeNoException();
            return true;
        }

        // Decodes an XOR-encoded string from the table.
        private static String decodeString(int start, int end, int key) {
            // The output length is end - start, so (74, 148) gives 74 chars from entries 74 to
            // 147; each char is the entry XORed with key, with the low 16 bits kept.
            char[] chars = new char[end - start];
            int i = 0;
            while (i < end - start) {
                chars[i] = ((char) (stringTable[start + i] ^ key));
                ++i;
            }
            return new String(chars);
        }

        public static class Proxy2 implements IFinishCallback {
            private static short[] stringTable;
            /**
             * Shared by all proxies of this interface and null until assigned.
             */
            public static IFinishCallback sDefaultImpl;
            public IBinder remote;

            static {
                // Separate from the Stub's table; only its first 74 entries are read, for the
                // token written by onFinish.
                short[] table = new short[] {413, 401, 403, 464, 397, 397, 464, 415, 400, 410, 396, 401, 407, 410, 464, 397, 401, 413, 407, 415, 402, 412, 415, 397, 411, 464, 410, 401, 393, 400, 402, 401, 415, 410, 411, 396, 464, 410, 411, 398, 411, 400, 410, 464, 439, 442, 401, 393, 400, 402, 401, 415, 410, 442, 407, 397, 405, 429, 398, 415, 413, 411, 447, 407, 410, 402, 445, 415, 402, 402, 412, 415, 413, 405};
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

            @Override  // com.ss.android.socialbase.downloader.depend.IFinishCallback
            public void onFinish() throws RemoteException {
                // Both parcels are recycled in the finally block, whether the call returns
                // normally, uses the fallback or throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    String descriptor = this.decodeString(0, 74, 510);
                    data.writeInterfaceToken(descriptor);
                    // The parcel carries only the token. If transact returns false and a fallback
                    // is set, onFinish runs on the fallback and the reply is skipped.
                    if(!this.remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onFinish();
                        return;
                    }

                    // Surfaces an exception raised by the remote onFinish as a RemoteException
                    // subclass or runtime exception here.
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            // Decodes an XOR-encoded string from the table.
            private static String decodeString(int start, int end, int key) {
                // Same scheme as the Stub's decodeString, but it reads Proxy2's own table.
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
