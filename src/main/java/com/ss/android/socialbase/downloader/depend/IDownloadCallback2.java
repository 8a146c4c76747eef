/*
 * Carries download lifecycle events and a status query between processes over Android Binder. The
 * interface declares twelve event methods plus getStatus. Stub receives transactions and
 * dispatches them to a local implementation, and Proxy2 turns calls into transactions on a remote
 * IBinder. For each call, Proxy2 writes an interface token, then each argument as an int presence
 * flag followed by its parcelable, sends the matching TRANSACTION code, and reads back an
 * exception slot and, for getStatus, an int. Stub.onTransact checks the token, reads the arguments
 * in that same order and calls the matching method. If a transaction comes back unhandled and
 * Proxy2.sDefaultImpl is set, the call is repeated on that fallback instead.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * A local implementation extends Stub, while a caller in another process gets a Proxy2 from
 * asInterface. Any method added or removed here has to be matched by a TRANSACTION constant, a
 * case in onTransact and a Proxy2 method, or the two sides stop agreeing on the wire format.
 */
public interface IDownloadCallback2 extends IInterface {

    /**
     * Sent as transaction code 2 (FIRST_CALL_TRANSACTION + 1). A null downloadInfo travels as a 0
     * flag and is handed to the receiving implementation as null.
     */
    void onStart(com.ss.android.socialbase.downloader.model.DownloadInfo downloadInfo) throws RemoteException;

    /**
     * Sent as transaction code 3, carrying only the download info with the same nullable
     * flag-then-object encoding.
     */
    void onPause(com.ss.android.socialbase.downloader.model.DownloadInfo downloadInfo) throws RemoteException;

    /**
     * Sent as transaction code 4, carrying only the download info.
     */
    void onResume(com.ss.android.socialbase.downloader.model.DownloadInfo downloadInfo) throws RemoteException;

    /**
     * Sent as transaction code 5, carrying only the download info.
     */
    void onSuccess(com.ss.android.socialbase.downloader.model.DownloadInfo downloadInfo) throws RemoteException;

    /**
     * Sent as transaction code 6, carrying only the download info.
     */
    void onCancel(com.ss.android.socialbase.downloader.model.DownloadInfo downloadInfo) throws RemoteException;

    /**
     * Sent as transaction code 7. The download info is written first and the exception second,
     * each with its own presence flag, so either one can be null on its own.
     */
    void onFailed(com.ss.android.socialbase.downloader.model.DownloadInfo downloadInfo, com.ss.android.socialbase.downloader.exception.BaseException baseException) throws RemoteException;

    /**
     * Sent as transaction code 8, carrying only the download info.
     */
    void onDelete(com.ss.android.socialbase.downloader.model.DownloadInfo downloadInfo) throws RemoteException;

    /**
     * Sent as transaction code 9, carrying only the download info.
     */
    void onReserve(com.ss.android.socialbase.downloader.model.DownloadInfo downloadInfo) throws RemoteException;

    /**
     * Sent as transaction code 10, carrying only the download info.
     */
    void onRetry(com.ss.android.socialbase.downloader.model.DownloadInfo downloadInfo) throws RemoteException;

    /**
     * Sent as transaction code 11 with the same two-argument layout as onFailed: download info,
     * then exception.
     */
    void onError(com.ss.android.socialbase.downloader.model.DownloadInfo downloadInfo, BaseException baseException) throws RemoteException;

    /**
     * Sent as transaction code 12 with the same two-argument layout as onFailed.
     */
    void onWarning(com.ss.android.socialbase.downloader.model.DownloadInfo downloadInfo, BaseException baseException) throws RemoteException;

    /**
     * Sent as transaction code 13. It is declared before getStatus here, but the codes follow the
     * TRANSACTION constants, not declaration order, so onProgress gets the last code.
     */
    void onProgress(com.ss.android.socialbase.downloader.model.DownloadInfo downloadInfo) throws RemoteException;

    /**
     * Sent as transaction code 1. It is the only method with a result: the receiving side writes
     * the int after the exception slot, and the proxy reads it back in that same order.
     */
    int getStatus() throws RemoteException;

    /**
     * Receiving end of the channel: a concrete subclass supplies the thirteen methods, and this
     * base class unpacks incoming Binder transactions into calls on them. Because asBinder returns
     * this, the stub object itself is what gets passed to other processes.
     */
    abstract class Stub extends Binder implements com.ss.android.socialbase.downloader.depend.IDownloadCallback2 {
        /**
         * Source table for Stub's descriptors. decode reads three 65-entry slices of it, [0,65),
         * [65,130) and [130,195), each with its own key.
         */
        private static short[] encoded = {7614, 7602, 7600, 7667, 7598, 7598, 7667, 7612, 7603, 7609, 7599, 7602, 7604, 7609, 7667, 7598, 7602, 7614, 7604, 7612, 7601, 7615, 7612, 7598, 7608, 7667, 7609, 7602, 7594, 7603, 7601, 7602, 7612, 7609, 7608, 7599, 7667, 7609, 7608, 7597, 7608, 7603, 7609, 7667, 7572, 7577, 7602, 7594, 7603, 7601, 7602, 7612, 7609, 7580, 7604, 7609, 7601, 7569, 7604, 7598, 7593, 7608, 7603, 7608, 7599, 4632, 4628, 4630, 4693, 4616, 4616, 4693, 4634, 4629, 4639, 4617, 4628, 4626, 4639, 4693, 4616, 4628, 4632, 4626, 4634, 4631, 4633, 4634, 4616, 4638, 4693, 4639, 4628, 4620, 4629, 4631, 4628, 4634, 4639, 4638, 4617, 4693, 4639, 4638, 4619, 4638, 4629, 4639, 4693, 4658, 4671, 4628, 4620, 4629, 4631, 4628, 4634, 4639, 4666, 4626, 4639, 4631, 4663, 4626, 4616, 4623, 4638, 4629, 4638, 4617, -12400, -12388, -12386, -12323, -12416, -12416, -12323, -12398, -12387, -12393, -12415, -12388, -12390, -12393, -12323, -12416, -12388, -12400, -12390, -12398, -12385, -12399, -12398, -12416, -12394, -12323, -12393, -12388, -12412, -12387, -12385, -12388, -12398, -12393, -12394, -12415, -12323, -12393, -12394, -12413, -12394, -12387, -12393, -12323, -12358, -12361, -12388, -12412, -12387, -12385, -12388, -12398, -12393, -12366, -12390, -12393, -12385, -12353, -12390, -12416, -12409, -12394, -12387, -12394, -12415};

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Attaching the descriptor lets queryLocalInterface on this Binder return the stub
            // itself, which is how asInterface avoids wrapping a same-process object in a proxy.
            this.attachInterface(this, decode(0, 65, 7645));
        }

        /**
         * Cast an IBinder object into an IDownloadCallback2 interface,
         * generating a proxy if needed.
         */
        public static com.ss.android.socialbase.downloader.depend.IDownloadCallback2 asInterface(IBinder obj) {
            // A null binder gives a null interface rather than a proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns an object only when the binder is a local Binder whose
            // attached descriptor matches; for a binder from another process it returns null.
            IInterface iin = obj.queryLocalInterface(decode(65, 130, 4731));
            // The instanceof check keeps a local object registered under this descriptor but of
            // another type from being cast.
            if (((iin != null) && (iin instanceof com.ss.android.socialbase.downloader.depend.IDownloadCallback2))) {
                return ((com.ss.android.socialbase.downloader.depend.IDownloadCallback2) iin);
            }
            // Calls from here on are marshalled through the binder, so every argument must be
            // parcelable and each call pays for a transaction.
            return new com.ss.android.socialbase.downloader.depend.IDownloadCallback2.Stub.Proxy2(obj);
        }

        /**
         * Returns the fallback that Proxy2 methods use when transact reports the code as
         * unhandled. While it is null, a proxy in that situation carries on and reads the reply as
         * usual.
         */
        public static com.ss.android.socialbase.downloader.depend.IDownloadCallback2 getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs on a Binder thread in the receiving process. Each handled case checks the interface
         * token, reads the arguments in the order the proxy wrote them, calls the implementation,
         * and then writes an empty exception slot. Returning true tells the framework the code was
         * handled, which is what makes the proxy skip its fallback.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The descriptor is rebuilt by decode on each incoming transaction and is used both to
            // answer the descriptor query and to check tokens.
            String descriptor = decode(130, 195, -12301);
            switch (code) {
                // This is the framework's descriptor query. It is answered with the descriptor
                // alone and no token check, because the caller is asking which interface this is.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                // The literal 1 equals TRANSACTION_getStatus only because FIRST_CALL_TRANSACTION
                // is 1 (1 + 0). Changing either the constants or these case labels without the
                // other would send calls to the wrong method.
                case 1: {
                    // enforceInterface reads the token the proxy wrote with writeInterfaceToken
                    // and throws SecurityException if it does not match this descriptor, so a
                    // parcel meant for another interface is rejected before any argument is read.
                    data.enforceInterface(descriptor);
                    int _result = this.getStatus();
                    // The no-exception marker must come before the result, since the proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 2: {
                    data.enforceInterface(descriptor);
                    com.ss.android.socialbase.downloader.model.DownloadInfo _arg0;
                    // The proxy wrote 1 before a non-null DownloadInfo and 0 for null, so reading
                    // the flag first keeps the parcel position aligned. For example, a flag of 0
                    // means no object bytes follow and the method receives null.
                    if ((0 != data.readInt())) {
                        _arg0 = com.ss.android.socialbase.downloader.model.DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onStart(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 3 is TRANSACTION_onPause (1 + 2).
                case 3: {
                    data.enforceInterface(descriptor);
                    com.ss.android.socialbase.downloader.model.DownloadInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.ss.android.socialbase.downloader.model.DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onPause(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 4 is TRANSACTION_onResume (1 + 3).
                case 4: {
                    data.enforceInterface(descriptor);
                    com.ss.android.socialbase.downloader.model.DownloadInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.ss.android.socialbase.downloader.model.DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onResume(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 5 is TRANSACTION_onSuccess (1 + 4).
                case 5: {
                    data.enforceInterface(descriptor);
                    com.ss.android.socialbase.downloader.model.DownloadInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.ss.android.socialbase.downloader.model.DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onSuccess(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 6 is TRANSACTION_onCancel (1 + 5).
                case 6: {
                    data.enforceInterface(descriptor);
                    com.ss.android.socialbase.downloader.model.DownloadInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.ss.android.socialbase.downloader.model.DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onCancel(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 7 is TRANSACTION_onFailed (1 + 6). Two flagged arguments are read,
                // DownloadInfo first and then BaseException; reading them in the other order would
                // misparse the parcel.
                case 7: {
                    data.enforceInterface(descriptor);
                    com.ss.android.socialbase.downloader.model.DownloadInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.ss.android.socialbase.downloader.model.DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    BaseException _arg1;
                    // The second flag is read only after the first argument has been fully
                    // consumed, so it describes the exception, not the download info.
                    if ((0 != data.readInt())) {
                        _arg1 = com.ss.android.socialbase.downloader.exception.BaseException.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onFailed(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 8 is TRANSACTION_onDelete (1 + 7).
                case 8: {
                    data.enforceInterface(descriptor);
                    com.ss.android.socialbase.downloader.model.DownloadInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.ss.android.socialbase.downloader.model.DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onDelete(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 9 is TRANSACTION_onReserve (1 + 8).
                case 9: {
                    data.enforceInterface(descriptor);
                    com.ss.android.socialbase.downloader.model.DownloadInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.ss.android.socialbase.downloader.model.DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onReserve(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 10 is TRANSACTION_onRetry (1 + 9).
                case 10: {
                    data.enforceInterface(descriptor);
                    com.ss.android.socialbase.downloader.model.DownloadInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.ss.android.socialbase.downloader.model.DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onRetry(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 11 is TRANSACTION_onError (1 + 10), using the same flag, info, flag,
                // exception layout as code 7.
                case 11: {
                    data.enforceInterface(descriptor);
                    com.ss.android.socialbase.downloader.model.DownloadInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.ss.android.socialbase.downloader.model.DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    BaseException _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = BaseException.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onError(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 12 is TRANSACTION_onWarning (1 + 11), with the two-argument layout again.
                case 12: {
                    data.enforceInterface(descriptor);
                    com.ss.android.socialbase.downloader.model.DownloadInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.ss.android.socialbase.downloader.model.DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    BaseException _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = BaseException.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onWarning(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 13 is TRANSACTION_onProgress (1 + 12), the last constant, even though
                // onProgress is a single-argument event like codes 2 to 6.
                case 13: {
                    data.enforceInterface(descriptor);
                    com.ss.android.socialbase.downloader.model.DownloadInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.ss.android.socialbase.downloader.model.DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onProgress(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Codes outside 1 to 13 go to Binder's own handling, which covers the
                // framework-reserved transactions and returns false for anything else.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Builds a string of end - start characters by XORing each short from encoded[start] to
         * encoded[end - 1] with key. For start 65 and end 130 it produces 65 characters from
         * encoded[65] through encoded[129]. An end below start gives a negative array size and
         * throws NegativeArraySizeException; an end past the table throws
         * ArrayIndexOutOfBoundsException.
         */
        private static String decode(int start, int end, int key) {
            char[] chars = new char[(end - start)];
            int index = 0;
            while ((index < (end - start))) {
                // The short is widened to int with its sign, XORed with key, and the cast to char
                // keeps only the low 16 bits.
                chars[index] = ((char) (encoded[(start + index)] ^ key));
                index++;
            }
            return new String(chars);
        }

        /**
         * Sending side held by the caller. Each method obtains two pooled Parcels, writes a token
         * and flagged arguments, makes a two-way transact call with flags 0, and recycles both
         * parcels in finally, including when the fallback path returns early.
         */
        public static class Proxy2 implements IDownloadCallback2 {
            /**
             * Fallback implementation used when the remote side does not handle a transaction.
             */
            public static com.ss.android.socialbase.downloader.depend.IDownloadCallback2 sDefaultImpl;
            /**
             * Thirteen 65-entry slices, one for each proxy method, each read by decode with that
             * method's own key. The slice order differs from the transaction order; for example
             * onFailed uses [130,195) and onPause uses [195,260).
             */
            private static short[] encoded = {5330, 5342, 5340, 5279, 5314, 5314, 5279, 5328, 5343, 5333, 5315, 5342, 5336, 5333, 5279, 5314, 5342, 5330, 5336, 5328, 5341, 5331, 5328, 5314, 5332, 5279, 5333, 5342, 5318, 5343, 5341, 5342, 5328, 5333, 5332, 5315, 5279, 5333, 5332, 5313, 5332, 5343, 5333, 5279, 5368, 5365, 5342, 5318, 5343, 5341, 5342, 5328, 5333, 5360, 5336, 5333, 5341, 5373, 5336, 5314, 5317, 5332, 5343, 5332, 5315, 3422, 3410, 3408, 3347, 3406, 3406, 3347, 3420, 3411, 3417, 3407, 3410, 3412, 3417, 3347, 3406, 3410, 3422, 3412, 3420, 3409, 3423, 3420, 3406, 3416, 3347, 3417, 3410, 3402, 3411, 3409, 3410, 3420, 3417, 3416, 3407, 3347, 3417, 3416, 3405, 3416, 3411, 3417, 3347, 3444, 3449, 3410, 3402, 3411, 3409, 3410, 3420, 3417, 3452, 3412, 3417, 3409, 3441, 3412, 3406, 3401, 3416, 3411, 3416, 3407, 6078, 6066, 6064, 6131, 6062, 6062, 6131, 6076, 6067, 6073, 6063, 6066, 6068, 6073, 6131, 6062, 6066, 6078, 6068, 6076, 6065, 6079, 6076, 6062, 6072, 6131, 6073, 6066, 6058, 6067, 6065, 6066, 6076, 6073, 6072, 6063, 6131, 6073, 6072, 6061, 6072, 6067, 6073, 6131, 6036, 6041, 6066, 6058, 6067, 6065, 6066, 6076, 6073, 6044, 6068, 6073, 6065, 6033, 6068, 6062, 6057, 6072, 6067, 6072, 6063, 9850, 9846, 9844, 9783, 9834, 9834, 9783, 9848, 9847, 9853, 9835, 9846, 9840, 9853, 9783, 9834, 9846, 9850, 9840, 9848, 9845, 9851, 9848, 9834, 9852, 9783, 9853, 9846, 9838, 9847, 9845, 9846, 9848, 9853, 9852, 9835, 9783, 9853, 9852, 9833, 9852, 9847, 9853, 9783, 9808, 9821, 9846, 9838, 9847, 9845, 9846, 9848, 9853, 9816, 9840, 9853, 9845, 9813, 9840, 9834, 9837, 9852, 9847, 9852, 9835, 5742, 5730, 5728, 5667, 5758, 5758, 5667, 5740, 5731, 5737, 5759, 5730, 5732, 5737, 5667, 5758, 5730, 5742, 5732, 5740, 5729, 5743, 5740, 5758, 5736, 5667, 5737, 5730, 5754, 5731, 5729, 5730, 5740, 5737, 5736, 5759, 5667, 5737, 5736, 5757, 5736, 5731, 5737, 5667, 5700, 5705, 5730, 5754, 5731, 5729, 5730, 5740, 5737, 5708, 5732, 5737, 5729, 5697, 5732, 5758, 5753, 5736, 5731, 5736, 5759, 1577, 1573, 1575, 1636, 1593, 1593, 1636, 1579, 1572, 1582, 1592, 1573, 1571, 1582, 1636, 1593, 1573, 1577, 1571, 1579, 1574, 1576, 1579, 1593, 1583, 1636, 1582, 1573, 1597, 1572, 1574, 1573, 1579, 1582, 1583, 1592, 1636, 1582, 1583, 1594, 1583, 1572, 1582, 1636, 1539, 1550, 1573, 1597, 1572, 1574, 1573, 1579, 1582, 1547, 1571, 1582, 1574, 1542, 1571, 1593, 1598, 1583, 1572, 1583, 1592, 6846, 6834, 6832, 6899, 6830, 6830, 6899, 6844, 6835, 6841, 6831, 6834, 6836, 6841, 6899, 6830, 6834, 6846, 6836, 6844, 6833, 6847, 6844, 6830, 6840, 6899, 6841, 6834, 6826, 6835, 6833, 6834, 6844, 6841, 6840, 6831, 6899, 6841, 6840, 6829, 6840, 6835, 6841, 6899, 6804, 6809, 6834, 6826, 6835, 6833, 6834, 6844, 6841, 6812, 6836, 6841, 6833, 6801, 6836, 6830, 6825, 6840, 6835, 6840, 6831, 7621, 7625, 7627, 7560, 7637, 7637, 7560, 7623, 7624, 7618, 7636, 7625, 7631, 7618, 7560, 7637, 7625, 7621, 7631, 7623, 7626, 7620, 7623, 7637, 7619, 7560, 7618, 7625, 7633, 7624, 7626, 7625, 7623, 7618, 7619, 7636, 7560, 7618, 7619, 7638, 7619, 7624, 7618, 7560, 7663, 7650, 7625, 7633, 7624, 7626, 7625, 7623, 7618, 7655, 7631, 7618, 7626, 7658, 7631, 7637, 7634, 7619, 7624, 7619, 7636, 8027, 8023, 8021, 7958, 8011, 8011, 7958, 8025, 8022, 8028, 8010, 8023, 8017, 8028, 7958, 8011, 8023, 8027, 8017, 8025, 8020, 8026, 8025, 8011, 8029, 7958, 8028, 8023, 8015, 8022, 8020, 8023, 8025, 8028, 8029, 8010, 7958, 8028, 8029, 8008, 8029, 8022, 8028, 7958, 8049, 8060, 8023, 8015, 8022, 8020, 8023, 8025, 8028, 8057, 8017, 8028, 8020, 8052, 8017, 8011, 8012, 8029, 8022, 8029, 8010, 8902, 8906, 8904, 8843, 8918, 8918, 8843, 8900, 8907, 8897, 8919, 8906, 8908, 8897, 8843, 8918, 8906, 8902, 8908, 8900, 8905, 8903, 8900, 8918, 8896, 8843, 8897, 8906, 8914, 8907, 8905, 8906, 8900, 8897, 8896, 8919, 8843, 8897, 8896, 8917, 8896, 8907, 8897, 8843, 8940, 8929, 8906, 8914, 8907, 8905, 8906, 8900, 8897, 8932, 8908, 8897, 8905, 8937, 8908, 8918, 8913, 8896, 8907, 8896, 8919, 6477, 6465, 6467, 6400, 6493, 6493, 6400, 6479, 6464, 6474, 6492, 6465, 6471, 6474, 6400, 6493, 6465, 6477, 6471, 6479, 6466, 6476, 6479, 6493, 6475, 6400, 6474, 6465, 6489, 6464, 6466, 6465, 6479, 6474, 6475, 6492, 6400, 6474, 6475, 6494, 6475, 6464, 6474, 6400, 6503, 6506, 6465, 6489, 6464, 6466, 6465, 6479, 6474, 6511, 6471, 6474, 6466, 6498, 6471, 6493, 6490, 6475, 6464, 6475, 6492, 6705, 6717, 6719, 6780, 6689, 6689, 6780, 6707, 6716, 6710, 6688, 6717, 6715, 6710, 6780, 6689, 6717, 6705, 6715, 6707, 6718, 6704, 6707, 6689, 6711, 6780, 6710, 6717, 6693, 6716, 6718, 6717, 6707, 6710, 6711, 6688, 6780, 6710, 6711, 6690, 6711, 6716, 6710, 6780, 6683, 6678, 6717, 6693, 6716, 6718, 6717, 6707, 6710, 6675, 6715, 6710, 6718, 6686, 6715, 6689, 6694, 6711, 6716, 6711, 6688, 4951, 4955, 4953, 4890, 4935, 4935, 4890, 4949, 4954, 4944, 4934, 4955, 4957, 4944, 4890, 4935, 4955, 4951, 4957, 4949, 4952, 4950, 4949, 4935, 4945, 4890, 4944, 4955, 4931, 4954, 4952, 4955, 4949, 4944, 4945, 4934, 4890, 4944, 4945, 4932, 4945, 4954, 4944, 4890, 4989, 4976, 4955, 4931, 4954, 4952, 4955, 4949, 4944, 4981, 4957, 4944, 4952, 4984, 4957, 4935, 4928, 4945, 4954, 4945, 4934};
            /**
             * The binder from the other process that all transactions go to. asBinder hands it
             * back, so the proxy can be passed on or compared by its underlying binder.
             */
            public IBinder mRemote;

            /**
             * asInterface builds a proxy only for a non-null binder that did not resolve to a
             * local object.
             */
            public Proxy2(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * 获取下载状态
             */
            @Override
            public int getStatus() throws RemoteException {
                // Parcel.obtain draws from a shared pool, which is why both parcels are handed
                // back with recycle in finally.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(decode(0, 65, 5297));
                    // With flags 0 the call is two-way: it blocks until the remote onTransact
                    // returns, and false means the remote side did not handle this code.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getStatus, _data, _reply, 0);
                    // The fallback runs only when the call was unhandled and a default exists. The
                    // early return still passes through finally, so both parcels are recycled.
                    if ((!_status && (getDefaultImpl() != null))) {
                        return getDefaultImpl().getStatus();
                    }
                    // readException rethrows any exception the remote side recorded in the reply,
                    // so _result is read only after a clean reply.
                    _reply.readException();
                    // The int is read after the exception slot, matching the order in which Stub
                    // writes them.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * 下载开始
             */
            @Override
            public void onStart(DownloadInfo downloadInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // This token is what Stub.onTransact checks with enforceInterface before
                    // reading any argument.
                    _data.writeInterfaceToken(decode(65, 130, 3389));
                    // The int flag tells the stub whether object bytes follow; the stub reads the
                    // same flag before deciding to call createFromParcel.
                    if ((downloadInfo != null)) {
                        _data.writeInt(1);
                        // The 0 flag asks writeToParcel for a plain write, not one marked as a
                        // return value.
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onStart, _data, _reply, 0);
                    if ((!_status && (getDefaultImpl() != null))) {
                        getDefaultImpl().onStart(downloadInfo);
                        return;
                    }
                    // Even though onStart returns nothing, the call is two-way, so the reply is
                    // read to surface an exception thrown on the remote side.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 下载暂停
             */
            @Override
            public void onPause(DownloadInfo downloadInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // onPause reads its token from slice [195,260) with its own key; each proxy
                    // method uses a different slice.
                    _data.writeInterfaceToken(decode(195, 260, 9753));
                    if ((downloadInfo != null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onPause, _data, _reply, 0);
                    if ((!_status && (getDefaultImpl() != null))) {
                        getDefaultImpl().onPause(downloadInfo);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 下载继续
             */
            @Override
            public void onResume(DownloadInfo downloadInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // onResume reads its token from slice [325,390).
                    _data.writeInterfaceToken(decode(325, 390, 1610));
                    if ((downloadInfo != null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onResume, _data, _reply, 0);
                    if ((!_status && (getDefaultImpl() != null))) {
                        getDefaultImpl().onResume(downloadInfo);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 下载成功
             */
            @Override
            public void onSuccess(DownloadInfo downloadInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // onSuccess reads its token from slice [455,520).
                    _data.writeInterfaceToken(decode(455, 520, 7590));
                    if ((downloadInfo != null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
                    if ((!_status && (getDefaultImpl() != null))) {
                        getDefaultImpl().onSuccess(downloadInfo);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 下载取消
             */
            @Override
            public void onCancel(DownloadInfo downloadInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // onCancel reads its token from slice [520,585).
                    _data.writeInterfaceToken(decode(520, 585, 7992));
                    if ((downloadInfo != null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onCancel, _data, _reply, 0);
                    if ((!_status && (getDefaultImpl() != null))) {
                        getDefaultImpl().onCancel(downloadInfo);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 下载失败回调
             */
            @Override
            public void onFailed(DownloadInfo downloadInfo, BaseException baseException) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // onFailed reads its token from slice [130,195), and then writes two flagged
                    // arguments in the order Stub's case 7 reads them.
                    _data.writeInterfaceToken(decode(130, 195, 6109));
                    if ((downloadInfo != null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The exception's flag and bytes follow the download info's, so a null info
                    // still leaves the exception readable at the right position.
                    if ((baseException != null)) {
                        _data.writeInt(1);
                        baseException.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onFailed, _data, _reply, 0);
                    if ((!_status && (getDefaultImpl() != null))) {
                        // The fallback receives the caller's own objects, not copies rebuilt from
                        // the parcel.
                        getDefaultImpl().onFailed(downloadInfo, baseException);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 下载删除回调
             */
            @Override
            public void onDelete(DownloadInfo downloadInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // onDelete reads its token from slice [585,650).
                    _data.writeInterfaceToken(decode(585, 650, 8869));
                    if ((downloadInfo != null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onDelete, _data, _reply, 0);
                    if ((!_status && (getDefaultImpl() != null))) {
                        getDefaultImpl().onDelete(downloadInfo);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 下载保留回调
             */
            @Override
            public void onReserve(DownloadInfo downloadInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // onReserve reads its token from slice [650,715).
                    _data.writeInterfaceToken(decode(650, 715, 6446));
                    if ((downloadInfo != null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onReserve, _data, _reply, 0);
                    if ((!_status && (getDefaultImpl() != null))) {
                        getDefaultImpl().onReserve(downloadInfo);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 下载重试回调
             */
            @Override
            public void onRetry(DownloadInfo downloadInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // onRetry reads its token from slice [715,780).
                    _data.writeInterfaceToken(decode(715, 780, 6738));
                    if ((downloadInfo != null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onRetry, _data, _reply, 0);
                    if ((!_status && (getDefaultImpl() != null))) {
                        getDefaultImpl().onRetry(downloadInfo);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 下载过程中的回调
             */
            @Override
            public void onProgress(DownloadInfo downloadInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // onProgress reads its token from slice [780,845). Like the other methods it
                    // uses a blocking two-way transact, so each progress report waits for the
                    // remote implementation to return.
                    _data.writeInterfaceToken(decode(780, 845, 4916));
                    if ((downloadInfo != null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onProgress, _data, _reply, 0);
                    if ((!_status && (getDefaultImpl() != null))) {
                        getDefaultImpl().onProgress(downloadInfo);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 下载错误回调
             */
            @Override
            public void onError(DownloadInfo downloadInfo, BaseException baseException) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // onError reads its token from slice [260,325) and writes the same
                    // two-argument layout as onFailed.
                    _data.writeInterfaceToken(decode(260, 325, 5645));
                    if ((downloadInfo != null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if ((baseException != null)) {
                        _data.writeInt(1);
                        baseException.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    if ((!_status && (getDefaultImpl() != null))) {
                        getDefaultImpl().onError(downloadInfo, baseException);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 下载警告回调
             */
            @Override
            public void onWarning(DownloadInfo downloadInfo, BaseException baseException) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // onWarning reads its token from slice [390,455), again with the download info
                    // before the exception.
                    _data.writeInterfaceToken(decode(390, 455, 6877));
                    if ((downloadInfo != null)) {
                        _data.writeInt(1);
                        downloadInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if ((baseException != null)) {
                        _data.writeInt(1);
                        baseException.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onWarning, _data, _reply, 0);
                    if ((!_status && (getDefaultImpl() != null))) {
                        getDefaultImpl().onWarning(downloadInfo, baseException);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same algorithm as Stub.decode, but the unqualified encoded here resolves to Proxy2's
             * own table, so the same offsets give different input shorts than in Stub.
             */
            private static String decode(int start, int end, int key) {
                char[] chars = new char[(end - start)];
                int index = 0;
                while ((index < (end - start))) {
                    chars[index] = ((char) (encoded[(start + index)] ^ key));
                    index++;
                }
                return new String(chars);
            }
        }

        /**
         * FIRST_CALL_TRANSACTION is 1, so these codes run from 1 to 13 and must keep matching the
         * literal case labels in Stub.onTransact.
         */
        static final int TRANSACTION_getStatus = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_onStart = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_onPause = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_onResume = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_onSuccess = (IBinder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_onCancel = (IBinder.FIRST_CALL_TRANSACTION + 5);

        /**
         * 1 + 6 = 7, the code Stub reads as two flagged arguments.
         */
        static final int TRANSACTION_onFailed = (IBinder.FIRST_CALL_TRANSACTION + 6);

        static final int TRANSACTION_onDelete = (IBinder.FIRST_CALL_TRANSACTION + 7);

        static final int TRANSACTION_onReserve = (IBinder.FIRST_CALL_TRANSACTION + 8);

        static final int TRANSACTION_onRetry = (IBinder.FIRST_CALL_TRANSACTION + 9);

        /**
         * 1 + 10 = 11, the second of the three two-argument codes.
         */
        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 10);

        static final int TRANSACTION_onWarning = (IBinder.FIRST_CALL_TRANSACTION + 11);

        /**
         * 1 + 12 = 13, the highest code Stub handles; anything above it goes to Binder's default
         * handling.
         */
        static final int TRANSACTION_onProgress = (IBinder.FIRST_CALL_TRANSACTION + 12);
    }
}
