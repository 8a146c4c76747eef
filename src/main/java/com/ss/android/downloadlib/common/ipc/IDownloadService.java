/*
 * Defines a one-method Binder interface that sends a DownloadRequest together with an
 * IDownloadCallback to another process. DownloadServiceStub handles incoming calls: it checks the
 * interface token, reads a presence flag and the request, then reads the callback binder and turns
 * it into an IDownloadCallback through DownloadCallbackStub.asInterface. DownloadServiceProxy
 * writes the same fields in the same order. Like the callback interface, the descriptor is a
 * shared static that starts empty and is filled on first proxy construction from two settings
 * values decrypted by CipherUtils. Its slots are separate from the callback's descriptor.
 */
package com.ss.android.downloadlib.common.ipc;

import android.annotation.SuppressLint;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.socialbase.appdownloader.device.CipherUtils;

import org.json.JSONObject;

public interface IDownloadService extends IInterface {

    void sendRequest(DownloadRequest request, IDownloadCallback callback) throws RemoteException;

    public static abstract class DownloadServiceStub extends Binder implements IDownloadService {

        /**
         * Starts empty. It stays empty until a DownloadServiceProxy is built, and until then
         * interface checks and local lookups use the empty string.
         */
        public static String descriptor = "";

        public static String getDescriptor() {
            return descriptor;
        }

        public static String setDescriptor(String value) {
            descriptor = value;
            return value;
        }

        public static IDownloadService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Returns the in-process implementation only if one was registered under the current
            // descriptor. Otherwise every binder is wrapped in a new proxy.
            IInterface iin = obj.queryLocalInterface(descriptor);
            if (((iin != null) && (iin instanceof IDownloadService))) {
                return ((IDownloadService) iin);
            }
            return new DownloadServiceProxy(obj);
        }

        @Override
        @SuppressLint("WrongConstant")
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case IBinder.FIRST_CALL_TRANSACTION: {
                    // Rejects the call unless the caller's interface token matches this side's
                    // descriptor.
                    data.enforceInterface(descriptor);
                    DownloadRequest _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = DownloadRequest.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    IDownloadCallback _arg1;
                    // The callback binder follows the request in the parcel. A null binder gives a
                    // null callback, because asInterface returns null for a null binder.
                    _arg1 = IDownloadCallback.DownloadCallbackStub.asInterface(data.readStrongBinder());
                    this.sendRequest(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class DownloadServiceProxy implements IDownloadService {
            public IBinder remote;

            public DownloadServiceProxy(IBinder remote) {
                // Loads the descriptor only while it is empty. It decrypts the settings value
                // named by slice 1 using the key stored under the name in slice 0.
                if (TextUtils.isEmpty(getDescriptor())) {
                    JSONObject config = DownloadContext.getSettings();
                    String key = config.optString(decode(0, 1, 919));
                    setDescriptor(CipherUtils.decrypt(config.optString(decode(1, 2, 1292)), key));
                }
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }


            public void sendRequest(DownloadRequest request, IDownloadCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token written here is the descriptor that the receiving onTransact
                    // enforces.
                    _data.writeInterfaceToken(getDescriptor());
                    if ((request != null)) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A null callback is sent as a null binder. Writing the request first and then
                    // the binder matches the read order in onTransact.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // Flags 0 make the call block until the remote side replies. readException
                    // rethrows any remote exception.
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Released in finally, so the parcels are recycled even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Produces encoded[i + k] XOR i3 for each k in [0, i2 - i). Here every call covers a
             * single entry.
             */
            private static String decode(int i, int i2, int i3) {
                char[] cArr = new char[(i2 - i)];
                for (int i4 = 0; i4 < i2 - i; i4++) {
                    cArr[i4] = (char) (encoded[i + i4] ^ i3);
                }
                return new String(cArr);
            }

            private static short[] encoded = {996, 1406};
        }
    }

}
