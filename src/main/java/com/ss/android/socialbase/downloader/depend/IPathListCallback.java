/*
 * Defines a Binder contract for a callback that can be handed a list of file names and asked
 * whether it is active. ListenerStub is the receiving side: it unpacks transaction code 1 into
 * setFileNames and code 2 into isActive. ListenerProxy is the calling side: it writes the token
 * and arguments and calls transact on the remote binder. Objects of this type are what
 * IListenerRegistrar.registerListener carries, so a proxy of this type calls back into the process
 * that registered it.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IPathListCallback extends IInterface {

    /**
     * Transaction code 1 with no result. The list is sent with writeStringList, so a null list
     * arrives as null, and null elements stay null.
     */
    void setFileNames(List<String> fileNames) throws RemoteException;

    /**
     * Transaction code 2. The boolean travels as an int, 1 or 0.
     */
    boolean isActive() throws RemoteException;

    abstract class ListenerStub extends Binder implements IPathListCallback {

        public ListenerStub() {
            // Binds this object to its 74-char descriptor, entries 0..73 XOR 8648. asInterface in
            // the same process depends on this.
            this.attachInterface(this, decodeString(0, 74, 8648));
        }

        /**
         * Null in gives null out, and an in-process binder yields the local object. Any other
         * binder is wrapped in a ListenerProxy.
         */
        public static IPathListCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface(decodeString(74, 148, 8838));
            if (localInterface != null && localInterface instanceof IPathListCallback) {
                return (IPathListCallback) localInterface;
            }
            return new ListenerProxy(obj);
        }

        /**
         * Gives ListenerProxy.defaultInstance, null unless set. It is used by the proxy when
         * transact returns false.
         */
        public static IPathListCallback getDefaultImpl() {
            return ListenerProxy.defaultInstance;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The descriptor is entries 148..221 XOR -15430, 74 chars.
            String descriptor = decodeString(148, 222, -15430);
            switch (code) {
                // Writes the descriptor for a descriptor query, with no token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case 1: {
                    data.enforceInterface(descriptor);
                    // createStringArrayList reads the count the proxy wrote and builds a new list
                    // of that many strings. It gives null when the sender wrote a null list.
                    this.setFileNames(data.createStringArrayList());
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isActive();
                    reply.writeNoException();
                    // Encoded as 1 or 0 for the proxy's readInt() != 0 check.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                default: {
                    // Unknown codes go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Char i is encodedStrings[start + i] XOR key, truncated to 16 bits. For example, (148,
         * 222, -15430) gives 74 chars.
         */
        private static String decodeString(int start, int end, int key) {
            char[] cs = new char[end - start];
            for (int i = 0; i < end - start; ++i) {
                cs[i] = (char) (encodedStrings[start + i] ^ key);
            }
            return new String(cs);
        }

        /**
         * The stub reads ranges 0..73, 74..147 and 148..221.
         */
        private static short[] encodedStrings = new short[]{8619, 8615, 8613, 8678, 8635, 8635, 8678, 8617, 8614, 8620, 8634, 8615, 8609, 8620, 8678, 8635, 8615, 8619, 8609, 8617, 8612, 8618, 8617, 8635, 8621, 8678, 8620, 8615, 8639, 8614, 8612, 8615, 8617, 8620, 8621, 8634, 8678, 8620, 8621, 8632, 8621, 8614, 8620, 8678, 8577, 8588, 8615, 8639, 8614, 8612, 8615, 8617, 8620, 8590, 8615, 8634, 8618, 8609, 8620, 8620, 8621, 8614, 8585, 8609, 8620, 8612, 8587, 8617, 8612, 8612, 8618, 8617, 8619, 8611, 8933, 8937, 8939, 8872, 8949, 8949, 8872, 8935, 8936, 8930, 8948, 8937, 8943, 8930, 8872, 8949, 8937, 8933, 8943, 8935, 8938, 8932, 8935, 8949, 8931, 8872, 8930, 8937, 8945, 8936, 8938, 8937, 8935, 8930, 8931, 8948, 8872, 8930, 8931, 8950, 8931, 8936, 8930, 8872, 8911, 8898, 8937, 8945, 8936, 8938, 8937, 8935, 8930, 8896, 8937, 8948, 8932, 8943, 8930, 8930, 8931, 8936, 8903, 8943, 8930, 8938, 8901, 8935, 8938, 8938, 8932, 8935, 8933, 8941, -15399, -15403, -15401, -15468, -15415, -15415, -15468, -15397, -15404, -15394, -15416, -15403, -15405, -15394, -15468, -15415, -15403, -15399, -15405, -15397, -15402, -15400, -15397, -15415, -15393, -15468, -15394, -15403, -15411, -15404, -15402, -15403, -15397, -15394, -15393, -15416, -15468, -15394, -15393, -15414, -15393, -15404, -15394, -15468, -15373, -15362, -15403, -15411, -15404, -15402, -15403, -15397, -15394, -15364, -15403, -15416, -15400, -15405, -15394, -15394, -15393, -15404, -15365, -15405, -15394, -15402, -15367, -15397, -15402, -15402, -15400, -15397, -15399, -15407};

        public static class ListenerProxy implements IPathListCallback {
            public IBinder remote;

            public ListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder that this proxy wraps.
                return remote;
            }

            @Override
            public void setFileNames(List<String> fileNames) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Reads entries 0..73 of this class's table XOR 4893.
                String descriptor = decodeString(0, 74, 4893);
                try {
                    _data.writeInterfaceToken(descriptor);
                    // Writes the element count and then each string, the layout
                    // createStringArrayList reads on the other side.
                    _data.writeStringList(fileNames);
                    // A two-way call, flags 0, so this waits for the receiver to finish
                    // setFileNames.
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    // If transact fails and a default is set, the default receives the same list
                    // and the reply is not read.
                    if (!_status && ListenerStub.getDefaultImpl() != null) {
                        ListenerStub.getDefaultImpl().setFileNames(fileNames);
                        return;
                    }
                    // Rethrows an exception reported by the receiver. Otherwise it consumes the
                    // header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isActive() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                // Reads entries 74..147 XOR 5360.
                String descriptor = decodeString(74, 148, 5360);
                try {
                    _data.writeInterfaceToken(descriptor);
                    boolean _status = this.remote.transact(2, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isActive();
                    }
                    _reply.readException();
                    _result = false;
                    // Any nonzero int means active.
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Uses the same XOR scheme as the stub's decodeString, but over this class's own
             * table, with keys that differ in value.
             */
            private static String decodeString(int start, int end, int key) {
                char[] cs = new char[end - start];
                for (int i = 0; i < end - start; ++i) {
                    cs[i] = (char) (encodedStrings[start + i] ^ key);
                }
                return new String(cs);
            }

            private static short[] encodedStrings = new short[]{4990, 4978, 4976, 4915, 4974, 4974, 4915, 4988, 4979, 4985, 4975, 4978, 4980, 4985, 4915, 4974, 4978, 4990, 4980, 4988, 4977, 4991, 4988, 4974, 4984, 4915, 4985, 4978, 4970, 4979, 4977, 4978, 4988, 4985, 4984, 4975, 4915, 4985, 4984, 4973, 4984, 4979, 4985, 4915, 4948, 4953, 4978, 4970, 4979, 4977, 4978, 4988, 4985, 4955, 4978, 4975, 4991, 4980, 4985, 4985, 4984, 4979, 4956, 4980, 4985, 4977, 4958, 4988, 4977, 4977, 4991, 4988, 4990, 4982, 5267, 5279, 5277, 5342, 5251, 5251, 5342, 5265, 5278, 5268, 5250, 5279, 5273, 5268, 5342, 5251, 5279, 5267, 5273, 5265, 5276, 5266, 5265, 5251, 5269, 5342, 5268, 5279, 5255, 5278, 5276, 5279, 5265, 5268, 5269, 5250, 5342, 5268, 5269, 5248, 5269, 5278, 5268, 5342, 5305, 5300, 5279, 5255, 5278, 5276, 5279, 5265, 5268, 5302, 5279, 5250, 5266, 5273, 5268, 5268, 5269, 5278, 5297, 5273, 5268, 5276, 5299, 5265, 5276, 5276, 5266, 5265, 5267, 5275};

            /**
             * Static and shared by every proxy of this interface. It is the fallback for calls
             * whose transact returns false.
             */
            public static IPathListCallback defaultInstance;
        }
    }
}
