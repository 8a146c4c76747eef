/*
 * Defines a Binder contract that lets a caller hand an IPathListCallback to a service. The proxy
 * writes the callback's binder into the Parcel, and the stub reads it back through
 * IPathListCallback.ListenerStub.asInterface. The implementation therefore receives either the
 * original local object or a proxy whose calls go back to the caller. There is one transaction,
 * code 1, whose boolean result travels as an int.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IListenerRegistrar extends IInterface {

    /**
     * callback may be null. The proxy then writes a null binder, and the stub's asInterface turns
     * it back into null.
     */
    boolean registerListener(IPathListCallback callback) throws RemoteException;

    abstract class ListenerStub extends Binder implements IListenerRegistrar {

        public ListenerStub() {
            // Binds this object to its 73-char descriptor, entries 0..72 XOR 3836, so
            // queryLocalInterface on the same binder returns it.
            this.attachInterface(this, decodeString(0, 73, 3836));
        }

        /**
         * Gives null for a null binder, and the local object when the binder lives in this
         * process. Otherwise it gives a new ListenerProxy wrapping the binder.
         */
        public static IListenerRegistrar asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface(decodeString(73, 146, 9951));
            if (localInterface != null && localInterface instanceof IListenerRegistrar) {
                return (IListenerRegistrar) localInterface;
            }
            return new ListenerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The descriptor is entries 146..218 XOR -14270, 73 chars.
            String descriptor = decodeString(146, 219, -14270);
            switch (code) {
                // Answers the descriptor query without an interface token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case 1: {
                    data.enforceInterface(descriptor);
                    // A callback from the same process comes back as the original object.
                    // Otherwise it is wrapped in an IPathListCallback proxy, so the
                    // implementation's calls on it become transactions back to the caller.
                    boolean _result = this.registerListener(IPathListCallback.ListenerStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Returns the shared ListenerProxy.defaultInstance, which is null unless assigned. The
         * proxy falls back to it when transact returns false.
         */
        public static IListenerRegistrar getDefaultImpl() {
            return ListenerProxy.defaultInstance;
        }

        /**
         * Char i is encodedStrings[start + i] XOR key, cut to 16 bits. For example, (73, 146,
         * 9951) yields 73 chars.
         */
        private static String decodeString(int start, int end, int key) {
            char[] cs = new char[end - start];
            for (int i = 0; i < end - start; ++i) {
                cs[i] = (char) (encodedStrings[start + i] ^ key);
            }
            return new String(cs);
        }

        /**
         * The stub reads ranges 0..72, 73..145 and 146..218, each with its own key.
         */
        private static short[] encodedStrings = new short[]{3743, 3731, 3729, 3794, 3727, 3727, 3794, 3741, 3730, 3736, 3726, 3731, 3733, 3736, 3794, 3727, 3731, 3743, 3733, 3741, 3728, 3742, 3741, 3727, 3737, 3794, 3736, 3731, 3723, 3730, 3728, 3731, 3741, 3736, 3737, 3726, 3794, 3736, 3737, 3724, 3737, 3730, 3736, 3794, 3765, 3768, 3731, 3723, 3730, 3728, 3731, 3741, 3736, 3770, 3731, 3726, 3742, 3733, 3736, 3736, 3737, 3730, 3773, 3733, 3736, 3728, 3764, 3741, 3730, 3736, 3728, 3737, 3726, 9916, 9904, 9906, 9969, 9900, 9900, 9969, 9918, 9905, 9915, 9901, 9904, 9910, 9915, 9969, 9900, 9904, 9916, 9910, 9918, 9907, 9917, 9918, 9900, 9914, 9969, 9915, 9904, 9896, 9905, 9907, 9904, 9918, 9915, 9914, 9901, 9969, 9915, 9914, 9903, 9914, 9905, 9915, 9969, 9878, 9883, 9904, 9896, 9905, 9907, 9904, 9918, 9915, 9881, 9904, 9901, 9917, 9910, 9915, 9915, 9914, 9905, 9886, 9910, 9915, 9907, 9879, 9918, 9905, 9915, 9907, 9914, 9901, -14303, -14291, -14289, -14228, -14287, -14287, -14228, -14301, -14292, -14298, -14288, -14291, -14293, -14298, -14228, -14287, -14291, -14303, -14293, -14301, -14290, -14304, -14301, -14287, -14297, -14228, -14298, -14291, -14283, -14292, -14290, -14291, -14301, -14298, -14297, -14288, -14228, -14298, -14297, -14286, -14297, -14292, -14298, -14228, -14325, -14330, -14291, -14283, -14292, -14290, -14291, -14301, -14298, -14332, -14291, -14288, -14304, -14293, -14298, -14298, -14297, -14292, -14333, -14293, -14298, -14290, -14326, -14301, -14292, -14298, -14290, -14297, -14288};

        public static class ListenerProxy implements IListenerRegistrar {
            public IBinder remote;

            public ListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this wrapper.
                return this.remote;
            }

            @Override
            public boolean registerListener(IPathListCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                // Reads entries 0..72 of this class's table XOR 8146.
                String descriptor = decodeString(0, 73, 8146);
                try {
                    _data.writeInterfaceToken(descriptor);
                    // Checking for null first avoids calling asBinder on a null callback. In that
                    // case a null binder is written instead.
                    IBinder callbackBinder = null;
                    if (callback != null) {
                        callbackBinder = callback.asBinder();
                    }

                    // Sends a binder reference that the receiving side can turn into a callable
                    // IPathListCallback.
                    _data.writeStrongBinder(callbackBinder);
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    // On a false transact with a default set, the default handles the call and the
                    // reply is not read.
                    if (!_status && ListenerStub.getDefaultImpl() != null) {
                        return ListenerStub.getDefaultImpl().registerListener(callback);
                    }

                    // Rethrows a remote exception. Otherwise it consumes the header that precedes
                    // the int result.
                    _reply.readException();
                    _result = false;
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }

                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            private static String decodeString(int start, int end, int key) {
                char[] cs = new char[end - start];
                for (int i = 0; i < end - start; ++i) {
                    cs[i] = (char) (encodedStrings[start + i] ^ key);
                }
                return new String(cs);
            }

            private static short[] encodedStrings = new short[]{8113, 8125, 8127, 8188, 8097, 8097, 8188, 8115, 8124, 8118, 8096, 8125, 8123, 8118, 8188, 8097, 8125, 8113, 8123, 8115, 8126, 8112, 8115, 8097, 8119, 8188, 8118, 8125, 8101, 8124, 8126, 8125, 8115, 8118, 8119, 8096, 8188, 8118, 8119, 8098, 8119, 8124, 8118, 8188, 8091, 8086, 8125, 8101, 8124, 8126, 8125, 8115, 8118, 8084, 8125, 8096, 8112, 8123, 8118, 8118, 8119, 8124, 8083, 8123, 8118, 8126, 8090, 8115, 8124, 8118, 8126, 8119, 8096};

            /**
             * Static and shared by all proxies of this interface. It is consulted only after
             * transact returns false.
             */
            public static IListenerRegistrar defaultInstance;
        }
    }
}
