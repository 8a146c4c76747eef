/*
 * Defines a Binder contract through which a download service can be sent task events, have an
 * enabled flag switched, and be asked for its tag. ListenerStub is the receiving side: a subclass
 * implements the three methods, and onTransact unpacks each incoming Parcel and dispatches by
 * transaction code 1, 2 or 3. ListenerProxy is the calling side: it writes the interface token and
 * the arguments into a Parcel, calls transact on the remote binder, and reads the reply.
 * asInterface decides which of the two a caller gets. A static defaultInstance receives any call
 * whose transact returns false.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Every method declares RemoteException because a caller may hold a proxy whose calls cross into
 * another process. Each method maps to one transaction code that the stub and the proxy below must
 * agree on.
 */
public interface IDownloadTaskService extends IInterface {

    /**
     * Sent as transaction code 1 with no result. info may be null: the proxy then writes a single
     * 0 int in its place instead of a parcelled object.
     */
    void reportTaskInfo(int eventType, DownloadInfo info, String tag, String extarJsonData) throws RemoteException;

    /**
     * Sent as transaction code 2. Both the argument and the result travel as an int, 1 or 0.
     */
    boolean updateEnabled(boolean enable) throws RemoteException;

    /**
     * Sent as transaction code 3. The reply carries only this string, which may be null.
     */
    String getServiceTag() throws RemoteException;

    /**
     * Base for the receiving side. A subclass supplies reportTaskInfo, updateEnabled and
     * getServiceTag, and inherits the Parcel decoding in onTransact.
     */
    abstract class ListenerStub extends Binder implements IDownloadTaskService {

        public ListenerStub() {
            // Binds this object to its descriptor, 82 chars from entries 0..81 XOR 5460.
            // queryLocalInterface on this same binder then returns the object itself, which
            // asInterface relies on to skip the proxy inside one process.
            this.attachInterface(this, decodeString(0, 82, 5460));
        }

        /**
         * A null binder gives null. A binder that answers queryLocalInterface with an
         * IDownloadTaskService is cast and used directly. Any other binder is wrapped in a new
         * ListenerProxy, so every call on the result becomes a transact.
         */
        public static IDownloadTaskService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface(decodeString(82, 164, 2457));
            if (localInterface != null && localInterface instanceof IDownloadTaskService) {
                return (IDownloadTaskService) localInterface;
            }
            return new ListenerProxy(obj);
        }

        /**
         * Returns the static ListenerProxy.defaultInstance, which is null until some code assigns
         * it. The proxy methods call this when transact returns false.
         */
        public static IDownloadTaskService getDefaultImpl() {
            return ListenerProxy.defaultInstance;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches on the transaction code. Each handled case returns true, and every case
         * except the descriptor query checks the interface token before it reads any arguments.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The descriptor is 82 chars built from entries 164..245 XOR -6520.
            String descriptor = decodeString(164, 246, -6520);
            switch (code) {
                case 1: {
                    // enforceInterface reads the token the proxy wrote first. It throws if that
                    // token does not match, so the arguments after it are only read for a matching
                    // caller.
                    data.enforceInterface(descriptor);
                    int eventType = data.readInt();
                    DownloadInfo info;
                    // Presence flag written by the proxy: 0 means info was null, and any other
                    // value means a DownloadInfo follows, rebuilt through its CREATOR.
                    if (data.readInt() != 0) {
                        info = DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        info = null;
                    }

                    // Java evaluates arguments left to right, so the first readString becomes tag
                    // and the second becomes extarJsonData. That is the order the proxy writes
                    // them, and reordering these reads would swap the two values.
                    this.reportTaskInfo(eventType, info, data.readString(), data.readString());
                    // Writes the no-exception header that the proxy's readException consumes. It
                    // must come before any result value in the reply.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.updateEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    // The boolean travels as an int because the proxy reads it back with readInt()
                    // != 0.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case 3: {
                    data.enforceInterface(descriptor);
                    String _result = this.getServiceTag();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Answers a descriptor query by writing the descriptor. No interface token is
                // checked here.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                default: {
                    // Codes other than 1 to 3 fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Builds a string of end - start chars, where char i is encodedStrings[start + i] XOR key.
         * The cast to char keeps the low 16 bits, so negative shorts paired with negative keys
         * still yield 16-bit chars. For example, (0, 82, 5460) gives 82 chars. The range must
         * satisfy 0 <= start <= end <= the array length, or the array access throws.
         */
        private static String decodeString(int start, int end, int key) {
            char[] cs = new char[end - start];
            for (int i = 0; i < end - start; ++i) {
                cs[i] = (char) (encodedStrings[start + i] ^ key);
            }
            return new String(cs);
        }

        /**
         * Read in three ranges by the stub: 0..81 with 5460, 82..163 with 2457 and 164..245 with
         * -6520.
         */
        private static short[] encodedStrings = new short[]{5431, 5435, 5433, 5498, 5415, 5415, 5498, 5429, 5434, 5424, 5414, 5435, 5437, 5424, 5498, 5415, 5435, 5431, 5437, 5429, 5432, 5430, 5429, 5415, 5425, 5498, 5424, 5435, 5411, 5434, 5432, 5435, 5429, 5424, 5425, 5414, 5498, 5424, 5425, 5412, 5425, 5434, 5424, 5498, 5405, 5392, 5435, 5411, 5434, 5432, 5435, 5429, 5424, 5402, 5435, 5408, 5437, 5426, 5437, 5431, 5429, 5408, 5437, 5435, 5434, 5393, 5410, 5425, 5434, 5408, 5397, 5437, 5424, 5432, 5400, 5437, 5415, 5408, 5425, 5434, 5425, 5414, 2554, 2550, 2548, 2487, 2538, 2538, 2487, 2552, 2551, 2557, 2539, 2550, 2544, 2557, 2487, 2538, 2550, 2554, 2544, 2552, 2549, 2555, 2552, 2538, 2556, 2487, 2557, 2550, 2542, 2551, 2549, 2550, 2552, 2557, 2556, 2539, 2487, 2557, 2556, 2537, 2556, 2551, 2557, 2487, 2512, 2525, 2550, 2542, 2551, 2549, 2550, 2552, 2557, 2519, 2550, 2541, 2544, 2559, 2544, 2554, 2552, 2541, 2544, 2550, 2551, 2524, 2543, 2556, 2551, 2541, 2520, 2544, 2557, 2549, 2517, 2544, 2538, 2541, 2556, 2551, 2556, 2539, -6421, -6425, -6427, -6490, -6405, -6405, -6490, -6423, -6426, -6420, -6406, -6425, -6431, -6420, -6490, -6405, -6425, -6421, -6431, -6423, -6428, -6422, -6423, -6405, -6419, -6490, -6420, -6425, -6401, -6426, -6428, -6425, -6423, -6420, -6419, -6406, -6490, -6420, -6419, -6408, -6419, -6426, -6420, -6490, -6463, -6452, -6425, -6401, -6426, -6428, -6425, -6423, -6420, -6458, -6425, -6404, -6431, -6418, -6431, -6421, -6423, -6404, -6431, -6425, -6426, -6451, -6402, -6419, -6426, -6404, -6455, -6431, -6420, -6428, -6460, -6431, -6405, -6404, -6419, -6426, -6419, -6406};

        /**
         * Calling side: it wraps a binder from another process and turns each interface call into
         * a transact with the matching code.
         */
        public static class ListenerProxy implements IDownloadTaskService {
            /**
             * The binder every call transacts on. It is public and not final, so it can be
             * replaced after construction.
             */
            public IBinder remote;

            public ListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder rather than this proxy, so handing the proxy
                // on passes along the underlying binder.
                return this.remote;
            }

            @Override
            public void reportTaskInfo(int eventType, DownloadInfo info, String tag, String extarJsonData)
                    throws RemoteException {
                // Both Parcels come from the platform pool and are recycled in finally, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Reads entries 82..163 of this class's own table XOR 3940, giving 82 chars.
                String descriptor = decodeString(82, 164, 3940);
                try {
                    // The token goes first because the stub's enforceInterface reads it before any
                    // argument.
                    data.writeInterfaceToken(descriptor);
                    data.writeInt(eventType);
                    // Writes 1 then the object, or a lone 0 for null. This is the flag the stub
                    // checks before calling createFromParcel.
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeString(tag);
                    data.writeString(extarJsonData);
                    // Flags 0 makes this a two-way call: the thread waits for the reply.
                    boolean _status = this.remote.transact(1, data, reply, 0);
                    // When transact returns false and a default implementation is set, the call is
                    // handed to it and the empty reply is not read. With no default set, execution
                    // goes on to readException.
                    if (!_status && ListenerStub.getDefaultImpl() != null) {
                        ListenerStub.getDefaultImpl().reportTaskInfo(eventType, info, tag, extarJsonData);
                        return;
                    }

                    // Rethrows an exception reported by the receiving side. Otherwise it consumes
                    // the no-exception header.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean updateEnabled(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                // Reads entries 164..245 XOR 7431.
                String descriptor = decodeString(164, 246, 7431);
                try {
                    _data.writeInterfaceToken(descriptor);
                    _data.writeInt(enable ? 1 : 0);
                    boolean _status = this.remote.transact(2, _data, _reply, 0);
                    // The unqualified getDefaultImpl resolves to the static method of the
                    // enclosing ListenerStub.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().updateEnabled(enable);
                    }

                    _reply.readException();
                    _result = false;
                    // Any nonzero int means true, matching the stub's 1/0 encoding.
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }

                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public String getServiceTag() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Reads entries 0..81 XOR 6667.
                String descriptor = decodeString(0, 82, 6667);
                try {
                    _data.writeInterfaceToken(descriptor);
                    boolean _status = this.remote.transact(3, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getServiceTag();
                    }

                    _reply.readException();
                    // Returns exactly the string the stub wrote, including null.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Uses the same XOR scheme as the stub's decodeString, but over this class's own
             * table, so its ranges are paired with different keys.
             */
            private static String decodeString(int start, int end, int key) {
                char[] cs = new char[end - start];
                for (int i = 0; i < end - start; ++i) {
                    cs[i] = (char) (encodedStrings[start + i] ^ key);
                }
                return new String(cs);
            }

            /**
             * Read in three 82-entry ranges: 0..81, 82..163 and 164..245.
             */
            private static short[] encodedStrings = new short[]{6760, 6756, 6758, 6693, 6776, 6776, 6693, 6762, 6757, 6767, 6777, 6756, 6754, 6767, 6693, 6776, 6756, 6760, 6754, 6762, 6759, 6761, 6762, 6776, 6766, 6693, 6767, 6756, 6780, 6757, 6759, 6756, 6762, 6767, 6766, 6777, 6693, 6767, 6766, 6779, 6766, 6757, 6767, 6693, 6722, 6735, 6756, 6780, 6757, 6759, 6756, 6762, 6767, 6725, 6756, 6783, 6754, 6765, 6754, 6760, 6762, 6783, 6754, 6756, 6757, 6734, 6781, 6766, 6757, 6783, 6730, 6754, 6767, 6759, 6727, 6754, 6776, 6783, 6766, 6757, 6766, 6777, 3847, 3851, 3849, 3914, 3863, 3863, 3914, 3845, 3850, 3840, 3862, 3851, 3853, 3840, 3914, 3863, 3851, 3847, 3853, 3845, 3848, 3846, 3845, 3863, 3841, 3914, 3840, 3851, 3859, 3850, 3848, 3851, 3845, 3840, 3841, 3862, 3914, 3840, 3841, 3860, 3841, 3850, 3840, 3914, 3885, 3872, 3851, 3859, 3850, 3848, 3851, 3845, 3840, 3882, 3851, 3856, 3853, 3842, 3853, 3847, 3845, 3856, 3853, 3851, 3850, 3873, 3858, 3841, 3850, 3856, 3877, 3853, 3840, 3848, 3880, 3853, 3863, 3856, 3841, 3850, 3841, 3862, 7524, 7528, 7530, 7465, 7540, 7540, 7465, 7526, 7529, 7523, 7541, 7528, 7534, 7523, 7465, 7540, 7528, 7524, 7534, 7526, 7531, 7525, 7526, 7540, 7522, 7465, 7523, 7522, 7536, 7529, 7531, 7528, 7526, 7523, 7522, 7541, 7465, 7523, 7522, 7543, 7522, 7529, 7523, 7465, 7502, 7491, 7528, 7536, 7529, 7531, 7528, 7526, 7523, 7497, 7528, 7539, 7534, 7521, 7534, 7524, 7526, 7539, 7534, 7528, 7529, 7490, 7537, 7522, 7529, 7539, 7494, 7534, 7523, 7531, 7499, 7534, 7540, 7539, 7522, 7529, 7522, 7541};

            /**
             * Static, so it is shared by every proxy of this interface. When non-null, it receives
             * any call whose transact returned false.
             */
            public static IDownloadTaskService defaultInstance;
        }
    }

}
