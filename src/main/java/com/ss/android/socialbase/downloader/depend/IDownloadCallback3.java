/*
 * Carries two download callbacks across a Binder boundary. A caller holding a Proxy2 flattens a
 * DownloadInfo into a Parcel and sends it as transaction 1 for notifyDownload or 2 for
 * handleDownload. The remote Stub's onTransact rebuilds the DownloadInfo and calls the subclass's
 * implementation. Both sides write a presence int before the DownloadInfo so that null survives
 * the trip, and handleDownload's boolean comes back as an int in the reply. asInterface chooses
 * between the local object and a new Proxy2, and each nested class decodes its interface
 * descriptor from its own short table through decodeString.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface IDownloadCallback3 extends IInterface {
    /**
     * The result crosses the process boundary as an int: the proxy turns a reply of 0 into false
     * and any other value into true.
     */
    boolean handleDownload(DownloadInfo info) throws RemoteException;

    /**
     * Returns nothing, but the proxy still waits for the reply and rethrows any exception the
     * remote side wrote into it.
     */
    void notifyDownload(DownloadInfo info) throws RemoteException;

    /**
     * Server side of the interface: subclasses supply the two methods, and onTransact unpacks
     * incoming parcels and dispatches to them.
     */
    abstract class Stub extends Binder implements IDownloadCallback3 {
        /**
         * Filled once by the static block and read only by this class's decodeString, which uses
         * the slices 0–72, 72–144 and 144–216.
         */
        private static short[] stringTable;

        static {
            short[] table = new short[] {5180, 5168, 5170, 5233, 5164, 5164, 5233, 5182, 5169, 5179, 5165, 5168, 5174, 5179, 5233, 5164, 5168, 5180, 5174, 5182, 5171, 5181, 5182, 5164, 5178, 5233, 5179, 5168, 5160, 5169, 5171, 5168, 5182, 5179, 5178, 5165, 5233, 5179, 5178, 5167, 5178, 5169, 5179, 5233, 5142, 5147, 5168, 5160, 5169, 5171, 5168, 5182, 5179, 5148, 5168, 5170, 5167, 5171, 5178, 5163, 5178, 5150, 5174, 5179, 5171, 5143, 5182, 5169, 5179, 5171, 5178, 5165, 5540, 5544, 5546, 5609, 5556, 5556, 5609, 5542, 5545, 5539, 5557, 5544, 5550, 5539, 5609, 5556, 5544, 5540, 5550, 5542, 5547, 5541, 5542, 5556, 5538, 5609, 5539, 5544, 5552, 5545, 5547, 5544, 5542, 5539, 5538, 5557, 5609, 5539, 5538, 5559, 5538, 5545, 5539, 5609, 5518, 5507, 5544, 5552, 5545, 5547, 5544, 5542, 5539, 5508, 5544, 5546, 5559, 5547, 5538, 5555, 5538, 5510, 5550, 5539, 5547, 5519, 5542, 5545, 5539, 5547, 5538, 5557, -8338, -8350, -8352, -8413, -8322, -8322, -8413, -8340, -8349, -8343, -8321, -8350, -8348, -8343, -8413, -8322, -8350, -8338, -8348, -8340, -8351, -8337, -8340, -8322, -8344, -8413, -8343, -8350, -8326, -8349, -8351, -8350, -8340, -8343, -8344, -8321, -8413, -8343, -8344, -8323, -8344, -8349, -8343, -8413, -8380, -8375, -8350, -8326, -8349, -8351, -8350, -8340, -8343, -8370, -8350, -8352, -8323, -8351, -8344, -8327, -8344, -8372, -8348, -8343, -8351, -8379, -8340, -8349, -8343, -8351, -8344, -8321};
            Stub.stringTable = table;
        }

        // Decodes an XOR-encoded string from the table.
        private static String decodeString(int start, int end, int key) {
            // The result has end - start chars taken from indices start through end - 1, so (72,
            // 144) yields 72 chars from entries 72 to 143. If start is greater than end, or end
            // runs past the table, allocation or indexing throws.
            char[] chars = new char[end - start];
            int i = 0;
            while (i < end - start) {
                // The XOR is computed as an int and the cast keeps the low 16 bits, so negative
                // entries paired with a negative key still produce ordinary chars.
                chars[i] = ((char) (stringTable[start + i] ^ key));
                ++i;
            }
            return new String(chars);
        }

        public Stub() {
            super();
            // Registers this object under the decoded descriptor, so a queryLocalInterface in the
            // same process with an equal string returns it directly instead of going through a
            // proxy.
            this.attachInterface(this, this.decodeString(0, 72, 5215));
        }

        @Override  // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public static IDownloadCallback3 asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            }

            // Returns the local object only when one is attached under this string and implements
            // IDownloadCallback3; otherwise each call is marshalled through a new Proxy2 around
            // the binder.
            IInterface localInterface = binder.queryLocalInterface(decodeString(72, 144, 5575));
            if(localInterface != null && localInterface instanceof IDownloadCallback3) {
                return ((IDownloadCallback3)localInterface);
            }

            return new Proxy2(binder);
        }

        public static IDownloadCallback3 getDefaultImpl() {
            // The proxies fall back on this value when transact returns false.
            return Proxy2.sDefaultImpl;
        }

        @Override  // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Decoded on every incoming transaction, before the code is examined.
            String descriptor = this.decodeString(144, 216, -8435);
            // Code 1 falls through to notifyDownload at the bottom, code 2 runs handleDownload,
            // the interface query answers with the descriptor, and any other code goes to Binder's
            // default handling.
            if(code != 1) {
                if(code != 2) {
                    // IBinder.INTERFACE_TRANSACTION
                    if(code == 1598968902) {
                        reply.writeString(descriptor);
                        return true;
                    }

                    return super.onTransact(code, data, reply, flags);
                }

                // Throws SecurityException when the caller's interface token differs from
                // descriptor, before any argument is read.
                data.enforceInterface(descriptor);
                // Mirrors the proxy's flag: 0 means the caller passed null, and any other value
                // means a DownloadInfo follows in the parcel.
                DownloadInfo info = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
                boolean result = this.handleDownload(info);
                // The no-exception marker must come before the result int, because the proxy calls
                // readException before readInt.
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }

            data.enforceInterface(descriptor);
            // Same flag-then-object layout as transaction 2.
            DownloadInfo info = data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null;
            this.notifyDownload(info);
            // The reply carries only the marker; the proxy reads no result for this call.
            reply.writeNoException();
            return true;
        }

        /**
         * Client side: wraps a remote IBinder and turns each method call into a blocking transact
         * with flags 0.
         */
        public static class Proxy2 implements IDownloadCallback3 {
            private static short[] stringTable;
            /**
             * Static, so a single fallback serves every proxy of this interface; it is null until
             * something assigns it.
             */
            public static IDownloadCallback3 sDefaultImpl;
            public IBinder remote;

            static {
                short[] table = new short[] {2993, 3005, 3007, 3068, 2977, 2977, 3068, 2995, 3004, 2998, 2976, 3005, 3003, 2998, 3068, 2977, 3005, 2993, 3003, 2995, 3006, 2992, 2995, 2977, 2999, 3068, 2998, 3005, 2981, 3004, 3006, 3005, 2995, 2998, 2999, 2976, 3068, 2998, 2999, 2978, 2999, 3004, 2998, 3068, 2971, 2966, 3005, 2981, 3004, 3006, 3005, 2995, 2998, 2961, 3005, 3007, 2978, 3006, 2999, 2982, 2999, 2963, 3003, 2998, 3006, 2970, 2995, 3004, 2998, 3006, 2999, 2976, 5474, 5486, 5484, 5423, 5490, 5490, 5423, 5472, 5487, 5477, 5491, 5486, 5480, 5477, 5423, 5490, 5486, 5474, 5480, 5472, 5485, 5475, 5472, 5490, 5476, 5423, 5477, 5486, 5494, 5487, 5485, 5486, 5472, 5477, 5476, 5491, 5423, 5477, 5476, 5489, 5476, 5487, 5477, 5423, 5448, 5445, 5486, 5494, 5487, 5485, 5486, 5472, 5477, 5442, 5486, 5484, 5489, 5485, 5476, 5493, 5476, 5440, 5480, 5477, 5485, 5449, 5472, 5487, 5477, 5485, 5476, 5491};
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

            @Override  // com.ss.android.socialbase.downloader.depend.IDownloadCallback3
            public boolean handleDownload(DownloadInfo info) throws RemoteException {
                // Starts true and is cleared only when the reply int is 0.
                boolean result = true;
                // Both parcels come from Android's pool and are recycled in the finally block on
                // every exit, including the fallback return and a thrown RemoteException.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token written here is the one Stub.onTransact checks with
                    // enforceInterface.
                    String descriptor = this.decodeString(72, 144, 5377);
                    data.writeInterfaceToken(descriptor);
                    if(info == null) {
                        data.writeInt(0);
                    }
                    else {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    }

                    // Transaction 2 reaches handleDownload in Stub.onTransact. When transact
                    // returns false and a fallback is set, the answer comes from the fallback and
                    // the reply is not read.
                    if(!this.remote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().handleDownload(info);
                    }

                    // Rethrows an exception written by the remote side; it must be read before the
                    // result int.
                    reply.readException();
                    if(reply.readInt() == 0) {
                        result = false;
                    }

                    return result;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override  // com.ss.android.socialbase.downloader.depend.IDownloadCallback3
            public void notifyDownload(DownloadInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    String descriptor = this.decodeString(0, 72, 3026);
                    data.writeInterfaceToken(descriptor);
                    if(info == null) {
                        data.writeInt(0);
                    }
                    else {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    }

                    // Transaction 1 reaches notifyDownload in Stub.onTransact; the fallback is
                    // used under the same condition as in handleDownload.
                    if(!this.remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().notifyDownload(info);
                        return;
                    }

                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            // Decodes an XOR-encoded string from the table.
            private static String decodeString(int start, int end, int key) {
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
