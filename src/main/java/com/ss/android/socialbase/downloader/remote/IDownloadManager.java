/*
 * Defines a download-manager contract that can be called across process boundaries through Android
 * Binder, covering task lookups, status checks, progress and segment updates, and callback
 * registration. Callers get an implementation from Stub.asInterface. It returns the local object
 * when the binder lives in the same process and otherwise wraps the binder in Proxy. Each Proxy
 * method writes an interface token and its arguments into a Parcel, sends them under one of the
 * TRANSACTION_ codes, and then reads back an exception header and a result. Stub.onTransact on the
 * receiving side reads the same fields in the same order, calls the concrete method and writes the
 * reply. When a transaction reports that it was not handled and a default implementation is set on
 * Proxy, the proxy calls that object instead.
 */
package com.ss.android.socialbase.downloader.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

/**
 * 下载管理接口
 * 提供任务相关操作、信息获取等
 */
public interface IDownloadManager extends android.os.IInterface {

    /**
     * Sent as transaction code 1 with only the interface token. The proxy still waits for a reply
     * and calls readException, so an exception recorded on the remote side is rethrown to the
     * caller.
     */
    void cancelAll() throws android.os.RemoteException;

    /**
     * 查询下载数据
     */
    DownloadInfo findInfoByKey(int downloadId, long key, String url, String name) throws android.os.RemoteException;

    /**
     * The proxy writes downloadId as an int and then the second value as a long, in that order. A
     * missing result comes back as a single 0 flag and turns into null on the caller's side.
     */
    DownloadInfo findInfoById(int downloadId, long id) throws android.os.RemoteException;

    /**
     * Both values travel as ints, downloadId first. A null result from the implementation is sent
     * as a 0 flag, and the proxy returns null for it.
     */
    DownloadInfo findInfoByPair(int downloadId, int segmentIndex) throws android.os.RemoteException;

    /**
     * Through Proxy, the caller gets a list that createTypedArrayList builds from the reply
     * Parcel. When asInterface returns the local object, the implementation's own returned list
     * reaches the caller directly.
     */
    List<DownloadChunk> getSegments(int downloadId) throws android.os.RemoteException;

    /**
     * 提供获取所有下载任务的能力
     */
    List<DownloadInfo> getAllInfos() throws android.os.RemoteException;

    /**
     * 通过下载url获取部分下载任务
     */
    List<DownloadInfo> getInfosByUrl(String name) throws android.os.RemoteException;

    /**
     * The single string is written with writeString and read with readString, so a null argument
     * reaches the implementation as null.
     */
    List<DownloadInfo> getInfosByName(String s) throws android.os.RemoteException;

    /**
     * Same encoding as the other string lookups: one string in, and a typed list of DownloadInfo
     * back, rebuilt with DownloadInfo.CREATOR.
     */
    List<DownloadInfo> getInfosByHost(String s) throws android.os.RemoteException;

    /**
     * Uses transaction code 7. The string argument and the list result are marshalled the same way
     * as in the name and host lookups.
     */
    List<DownloadInfo> getInfosByGroup(String s) throws android.os.RemoteException;

    /**
     * The id is one int. The reply holds a 1 or 0 presence flag, followed by the DownloadInfo
     * fields only when the flag is 1.
     */
    DownloadInfo getInfo(int downloadId) throws android.os.RemoteException;

    /**
     * The wire order is int then long. The stub reads them back in that order, so swapping the
     * writes in the proxy would mix up the two values.
     */
    DownloadInfo getInfoByKey(int downloadId, long key) throws android.os.RemoteException;

    /**
     * The boolean result crosses the process as an int, 1 for true and 0 for false. The proxy
     * treats any non-zero value as true.
     */
    boolean isDownloading(int downloadId) throws android.os.RemoteException;

    /**
     * A void call with one int argument. The caller blocks until the reply arrives, because the
     * proxy transacts with flags 0.
     */
    void removeInfo(int downloadId) throws android.os.RemoteException;

    /**
     * A null chunk is allowed. The proxy sends a 0 flag in its place, and the stub passes null on
     * to the implementation.
     */
    void addSegment(DownloadChunk downloadChunk) throws android.os.RemoteException;

    /**
     * Encoded like addSegment, with a 1 or 0 flag before the chunk, but sent under transaction
     * code 12.
     */
    void updateSegment(DownloadChunk downloadChunk) throws android.os.RemoteException;

    /**
     * Takes no arguments. Any exception the remote implementation reports is rethrown through
     * readException on the proxy side.
     */
    void resumeAll() throws android.os.RemoteException;

    /**
     * One int and one long go out, and a nullable DownloadInfo comes back, flagged by 1 or 0 in
     * the reply.
     */
    DownloadInfo getInfoByTag(int downloadId, long tag) throws android.os.RemoteException;

    /**
     * Same shape as the tag lookup (int, then long, then a flagged DownloadInfo) but under
     * transaction code 24.
     */
    DownloadInfo getInfoByTime(int downloadId, long time) throws android.os.RemoteException;

    /**
     * Sent under transaction code 28 with an int followed by a long. A 0 flag in the reply means
     * null.
     */
    DownloadInfo getInfoByExtra(int downloadId, long extra) throws android.os.RemoteException;

    /**
     * One int argument and a flagged nullable DownloadInfo result. The proxy decodes its own token
     * for this call before writing the id.
     */
    DownloadInfo getSuccessInfo(int downloadId) throws android.os.RemoteException;

    /**
     * Same marshalling as getSuccessInfo, sent under transaction code 25.
     */
    DownloadInfo getFailedInfo(int downloadId) throws android.os.RemoteException;

    /**
     * Same marshalling as getSuccessInfo, sent under transaction code 30.
     */
    DownloadInfo getPendingInfo(int downloadId) throws android.os.RemoteException;

    /**
     * One int in and a flagged DownloadInfo out, under transaction code 21.
     */
    DownloadInfo getLastInfo(int downloadId) throws android.os.RemoteException;

    /**
     * Like the other boolean queries, the answer is an int where any non-zero value becomes true
     * on the caller's side.
     */
    boolean isPaused(int downloadId) throws android.os.RemoteException;

    /**
     * Uses transaction code 18. Only the id is sent, and the reply carries one int for the
     * boolean.
     */
    boolean isCompleted(int downloadId) throws android.os.RemoteException;

    /**
     * Takes no arguments beyond the token. The reply carries a single int that the proxy reads as
     * a boolean.
     */
    boolean hasActiveTasks() throws android.os.RemoteException;

    /**
     * Encoded exactly like hasActiveTasks, under transaction code 32.
     */
    boolean isIdle() throws android.os.RemoteException;

    /**
     * The values go on the wire as int, int, long. The proxy names its second and third parameters
     * index and size, so only their position ties them to the stub's reads.
     */
    void updateProgress(int downloadId, int status,long rate) throws android.os.RemoteException;

    /**
     * The DownloadInfo is sent with a 1 or 0 presence flag. A null argument is delivered to the
     * implementation as null.
     */
    void updateInfo(DownloadInfo info) throws android.os.RemoteException;

    /**
     * Written as three ints followed by one long. The stub must read them in that exact order
     * because Parcel reads are positional.
     */
    void updateSegmentProgress(int downloadId, int segmentIndex, int status, long retry) throws android.os.RemoteException;

    /**
     * All four values travel as ints, downloadId first.
     */
    void updateSegmentStatus(int downloadId, int segmentIndex, int status, int code) throws android.os.RemoteException;

    /**
     * The list is written with writeTypedList and rebuilt on the receiving side with
     * createTypedArrayList(DownloadChunk.CREATOR), so the implementation gets a new list of new
     * chunk objects.
     */
    void updateSegments(int downloadId, List<DownloadChunk> chunks) throws android.os.RemoteException;

    /**
     * Same encoding as updateSegments (an int id and then a typed chunk list) but under
     * transaction code 34.
     */
    void saveSegments(int downloadId, List<DownloadChunk> chunks) throws android.os.RemoteException;

    /**
     * The info is sent behind a 1 or 0 flag. The boolean answer comes back as an int where any
     * non-zero value means true.
     */
    boolean addInfo(DownloadInfo info) throws android.os.RemoteException;

    /**
     * The callback is sent as a binder reference from asBinder, not as copied data, so the remote
     * side can call back into this process through it.
     */
    void registerCallback(IDownloadCallback callback) throws android.os.RemoteException;


    /**
     * Receiving side of the contract. A concrete subclass supplies the download operations, and
     * Binder calls onTransact for each incoming code. Because the constructor registers this
     * object with attachInterface, a caller in the same process gets it back from asInterface and
     * its calls skip marshalling entirely.
     */
    abstract class Stub extends Binder implements IDownloadManager {

        /**
         * Transaction codes shared by Stub and Proxy. A peer in another process must use the same
         * numbers, so renumbering one entry breaks the other side. They start at 1, the value of
         * IBinder.FIRST_CALL_TRANSACTION, and follow their own order rather than the order of the
         * interface methods.
         */
        private static final int TRANSACTION_cancelAll = 1;
        private static final int TRANSACTION_isDownloading = 2;
        private static final int TRANSACTION_getInfo = 3;
        private static final int TRANSACTION_getInfosByUrl = 4;
        private static final int TRANSACTION_getInfosByName = 5;
        private static final int TRANSACTION_getInfosByHost = 6;
        private static final int TRANSACTION_getInfosByGroup = 7;
        private static final int TRANSACTION_getAllInfos = 8;
        private static final int TRANSACTION_getSegments = 9;
        private static final int TRANSACTION_removeInfo = 10;
        private static final int TRANSACTION_addSegment = 11;
        private static final int TRANSACTION_updateSegment = 12;
        private static final int TRANSACTION_updateProgress = 13;
        private static final int TRANSACTION_updateSegmentProgress = 14;
        private static final int TRANSACTION_updateSegmentStatus = 15;
        private static final int TRANSACTION_findInfoByPair = 16;
        private static final int TRANSACTION_addInfo = 17;
        private static final int TRANSACTION_isCompleted = 18;
        private static final int TRANSACTION_isPaused = 19;
        private static final int TRANSACTION_resumeAll = 20;
        private static final int TRANSACTION_getLastInfo = 21;
        private static final int TRANSACTION_findInfoByKey = 22;
        private static final int TRANSACTION_findInfoById = 23;
        private static final int TRANSACTION_getInfoByTime = 24;
        private static final int TRANSACTION_getFailedInfo = 25;
        private static final int TRANSACTION_getInfoByTag = 26;
        private static final int TRANSACTION_getInfoByKey = 27;
        private static final int TRANSACTION_getInfoByExtra = 28;
        private static final int TRANSACTION_getSuccessInfo = 29;
        private static final int TRANSACTION_getPendingInfo = 30;
        private static final int TRANSACTION_hasActiveTasks = 31;
        private static final int TRANSACTION_isIdle = 32;
        private static final int TRANSACTION_updateInfo = 33;
        private static final int TRANSACTION_saveSegments = 34;
        private static final int TRANSACTION_updateSegments = 35;
        private static final int TRANSACTION_registerCallback = 36;

        /**
         * Character table for the Stub's descriptor strings. decode XORs a slice of it with a key
         * given at the call site, so a slice and its key only make sense together. The constructor
         * reads [0,61), asInterface reads [61,122) and onTransact reads [122,183).
         */
        private static short[] ENCODED = {7833, 7829, 7831, 7892, 7817, 7817, 7892, 7835, 7828, 7838, 7816, 7829, 7827, 7838,
                7892, 7817, 7829, 7833, 7827, 7835, 7830, 7832, 7835, 7817, 7839, 7892, 7838, 7829, 7821, 7828, 7830,
                7829, 7835, 7838, 7839, 7816, 7892, 7838, 7832, 7892, 7859, 7849, 7819, 7830, 7870, 7829, 7821, 7828,
                7830, 7829, 7835, 7838, 7865, 7835, 7833, 7826, 7839, 7867, 7827, 7838, 7830, 1165, 1153, 1155, 1216,
                1181, 1181, 1216, 1167, 1152, 1162, 1180, 1153, 1159, 1162, 1216, 1181, 1153, 1165, 1159, 1167, 1154,
                1164, 1167, 1181, 1163, 1216, 1162, 1153, 1177, 1152, 1154, 1153, 1167, 1162, 1163, 1180, 1216, 1162,
                1164, 1216, 1191, 1213, 1183, 1154, 1194, 1153, 1177, 1152, 1154, 1153, 1167, 1162, 1197, 1167, 1165,
                1158, 1163, 1199, 1159, 1162, 1154, -9022, -9010, -9012, -9073, -9006, -9006, -9073, -9024, -9009,
                -9019, -9005, -9010, -9016, -9019, -9073, -9006, -9010, -9022, -9016, -9024, -9011, -9021, -9024, -9006,
                -9020, -9073, -9019, -9010, -9002, -9009, -9011, -9010, -9024, -9019, -9020, -9005, -9073, -9019, -9021,
                -9073, -8984, -8974, -9008, -9011, -8987, -9010, -9002, -9009, -9011, -9010, -9024, -9019, -8990, -9024,
                -9022, -9015, -9020, -8992, -9016, -9019, -9011};

        /**
         * attachInterface records this object together with the descriptor. A later
         * queryLocalInterface with an equal string then returns this instance instead of null.
         */
        public Stub() {
            this.attachInterface(this, decode(0, 61, 7930));
        }

        // Decodes the XOR-masked characters in [start, end) of the table with the given key.
        private static String decode(int start, int end, int key) {
            // The output length is end minus start. For decode(0, 61, k), slot 0 gets ENCODED[0] ^
            // k and slot 60 gets ENCODED[60] ^ k. An end below start throws
            // NegativeArraySizeException, and an end past the table throws
            // ArrayIndexOutOfBoundsException.
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                // The XOR of a short and an int is an int, and the char cast keeps its low 16
                // bits. Negative table entries and negative keys, such as the -9055 that
                // onTransact passes, therefore still produce chars.
                chars[index] = (char) (ENCODED[start + index] ^ key);
            }
            return new String(chars);
        }

        /**
         * A null binder yields null. Otherwise queryLocalInterface returns an object only when one
         * was attached under a matching descriptor in this process, and that object is used
         * directly. In every other case a new Proxy wraps the binder, and each call becomes a
         * transaction.
         */
        public static IDownloadManager asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(decode(61, 122, 1262));
            // The instanceof test keeps a local interface of some other type, registered under the
            // same descriptor, from being cast to IDownloadManager.
            if (((iin != null) && (iin instanceof IDownloadManager))) {
                return ((IDownloadManager) iin);
            }
            // A new Proxy is created on each call that misses the local lookup. Proxies for the
            // same binder are separate objects, but all of them share the static defaultImpl.
            return new Proxy(obj);
        }

        /**
         * Returns the static field on Proxy that every Proxy method checks when transact returns
         * false. Because the field is public and static, one assignment affects every proxy in the
         * process, and the value may be null.
         */
        public static IDownloadManager getDefaultImpl() {
            return Proxy.defaultImpl;
        }


        /**
         * The stub is itself a Binder, so the object to hand to other processes is this instance.
         */
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches on the transaction code. Every code from 1 to 36 first calls
         * enforceInterface, which reads the token the proxy wrote and throws SecurityException if
         * it differs from descriptor. Arguments are then read in exactly the order the proxy wrote
         * them. writeNoException comes before any result, so the proxy's readException finds a
         * clean header before it reads the value. Returning true marks the code as handled.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // The descriptor is rebuilt from the table on each transaction and compared against
            // the token at the head of every incoming Parcel.
            String descriptor = decode(122, 183, -9055);
            switch (code) {
                // This case has no arguments to read. The empty no-exception header is still
                // written so the waiting proxy can finish its readException.
                case TRANSACTION_cancelAll: {
                    data.enforceInterface(descriptor);
                    this.cancelAll();
                    reply.writeNoException();
                    return true;
                }
                // The boolean result is written as 1 or 0. The proxy side turns it back with
                // reply.readInt() != 0.
                case TRANSACTION_isDownloading: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    boolean _result = this.isDownloading(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? 1 : 0));
                    return true;
                }
                // A null result is sent as a single 0. Otherwise the stub writes 1 and then the
                // object's fields. PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the
                // object is a return value, which a parcelable may use to release resources.
                case TRANSACTION_getInfo: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    DownloadInfo _result = this.getInfo(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // writeTypedList records the element count and then each DownloadInfo. The proxy
                // rebuilds the list with createTypedArrayList and the same CREATOR, so both sides
                // must agree on the element type.
                case TRANSACTION_getInfosByUrl: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    List<DownloadInfo> _result = this.getInfosByUrl(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                // Marshalled like the URL lookup: one string read, and one typed list of
                // DownloadInfo written back.
                case TRANSACTION_getInfosByName: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    List<DownloadInfo> _result = this.getInfosByName(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                // One string in and a typed list out, under code 6. Nothing else is read from
                // data, so the proxy must not write extra fields ahead of the string.
                case TRANSACTION_getInfosByHost: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    List<DownloadInfo> _result = this.getInfosByHost(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                // Same string-in, list-out shape as codes 4 to 6.
                case TRANSACTION_getInfosByGroup: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    List<DownloadInfo> _result = this.getInfosByGroup(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                // There are no arguments after the token check. The whole result list goes back in
                // one reply Parcel.
                case TRANSACTION_getAllInfos: {
                    data.enforceInterface(descriptor);
                    List<DownloadInfo> _result = this.getAllInfos();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                // The list elements are DownloadChunk, so the proxy must read them with
                // DownloadChunk.CREATOR. Reading them with DownloadInfo.CREATOR would misread the
                // bytes.
                case TRANSACTION_getSegments: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    List<DownloadChunk> _result = this.getSegments(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                // A void call still answers with a header so the proxy's readException sees
                // success.
                case TRANSACTION_removeInfo: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.removeInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // The presence flag the proxy wrote decides whether a chunk is rebuilt from the
                // Parcel. With a 0, the implementation receives null and must cope with it.
                case TRANSACTION_addSegment: {
                    data.enforceInterface(descriptor);
                    DownloadChunk _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = DownloadChunk.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.addSegment(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Same flag-then-object decoding as addSegment, delivered to updateSegment
                // instead.
                case TRANSACTION_updateSegment: {
                    data.enforceInterface(descriptor);
                    DownloadChunk _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = DownloadChunk.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.updateSegment(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // The values are read as int, int, long, matching the writes in
                // Proxy.updateProgress. Changing the order on only one side would shift every
                // later field.
                case TRANSACTION_updateProgress: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    long _arg2;
                    _arg2 = data.readLong();
                    this.updateProgress(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                // Reads three ints and then a long, mirroring Proxy.updateSegmentProgress field by
                // field.
                case TRANSACTION_updateSegmentProgress: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    long _arg3;
                    _arg3 = data.readLong();
                    this.updateSegmentProgress(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                // Reads four ints, where the progress variant above ends with a long. Keeping the
                // two codes apart keeps the long from being read as two ints.
                case TRANSACTION_updateSegmentStatus: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    int _arg3;
                    _arg3 = data.readInt();
                    this.updateSegmentStatus(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                // Reads two ints, then replies with a 1 or 0 presence flag and, when 1, the
                // DownloadInfo.
                case TRANSACTION_findInfoByPair: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    DownloadInfo _result = this.findInfoByPair(_arg0, _arg1);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // The DownloadInfo may arrive as null when its flag is 0. The boolean result is
                // written back as 1 or 0.
                case TRANSACTION_addInfo: {
                    data.enforceInterface(descriptor);
                    DownloadInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    boolean _result = this.addInfo(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? 1 : 0));
                    return true;
                }
                // Reads one int and answers with a boolean encoded as 1 or 0.
                case TRANSACTION_isCompleted: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    boolean _result = this.isCompleted(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? 1 : 0));
                    return true;
                }
                // Same encoding as isCompleted, under code 19.
                case TRANSACTION_isPaused: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    boolean _result = this.isPaused(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? 1 : 0));
                    return true;
                }
                // Takes no arguments and sends only the success header back.
                case TRANSACTION_resumeAll: {
                    data.enforceInterface(descriptor);
                    this.resumeAll();
                    reply.writeNoException();
                    return true;
                }
                // Reads one int and replies with a flagged, nullable DownloadInfo.
                case TRANSACTION_getLastInfo: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    DownloadInfo _result = this.getLastInfo(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Reads four fields in order: int, long, string, string. Either string may be null
                // because readString returns null for a null that writeString recorded.
                case TRANSACTION_findInfoByKey: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    String _arg2;
                    _arg2 = data.readString();
                    String _arg3;
                    _arg3 = data.readString();
                    DownloadInfo _result = this.findInfoByKey(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Reads an int and a long, then replies with a 1 or 0 flag and the object.
                case TRANSACTION_findInfoById: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    DownloadInfo _result = this.findInfoById(_arg0, _arg1);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Reads an int and a long. A null result from the implementation becomes a lone 0
                // in the reply.
                case TRANSACTION_getInfoByTime: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    DownloadInfo _result = this.getInfoByTime(_arg0, _arg1);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Reads one int and writes back a flagged nullable result, like the other
                // single-id lookups.
                case TRANSACTION_getFailedInfo: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    DownloadInfo _result = this.getFailedInfo(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Reads an int and a long and replies with a flagged DownloadInfo, the same as the
                // time and extra lookups.
                case TRANSACTION_getInfoByTag: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    DownloadInfo _result = this.getInfoByTag(_arg0, _arg1);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Reads an int and a long under code 27. The reply follows the same 1 or 0
                // presence convention.
                case TRANSACTION_getInfoByKey: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    DownloadInfo _result = this.getInfoByKey(_arg0, _arg1);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Reads an int followed by a long. The answer is written with the presence flag
                // first.
                case TRANSACTION_getInfoByExtra: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    DownloadInfo _result = this.getInfoByExtra(_arg0, _arg1);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Reads one int and returns a nullable DownloadInfo behind a 1 or 0 flag.
                case TRANSACTION_getSuccessInfo: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    DownloadInfo _result = this.getSuccessInfo(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Decoded and encoded exactly like getSuccessInfo, but under code 30.
                case TRANSACTION_getPendingInfo: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    DownloadInfo _result = this.getPendingInfo(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Takes no arguments. The boolean answer is sent as 1 or 0.
                case TRANSACTION_hasActiveTasks: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.hasActiveTasks();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? 1 : 0));
                    return true;
                }
                // Same as hasActiveTasks, under code 32.
                case TRANSACTION_isIdle: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isIdle();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? 1 : 0));
                    return true;
                }
                // Decodes a nullable DownloadInfo from the presence flag and calls updateInfo. No
                // result follows the header.
                case TRANSACTION_updateInfo: {
                    data.enforceInterface(descriptor);
                    DownloadInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = DownloadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.updateInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Reads an int id and then a list rebuilt with DownloadChunk.CREATOR.
                // createTypedArrayList returns null when the proxy sent a null list.
                case TRANSACTION_saveSegments: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    List<DownloadChunk> _arg1;
                    _arg1 = data.createTypedArrayList(DownloadChunk.CREATOR);
                    this.saveSegments(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Decoded exactly like saveSegments and passed to updateSegments, so the two codes
                // differ only in which implementation method receives the list.
                case TRANSACTION_updateSegments: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    List<DownloadChunk> _arg1;
                    _arg1 = data.createTypedArrayList(DownloadChunk.CREATOR);
                    this.updateSegments(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // readStrongBinder returns the caller's binder reference, and
                // IDownloadCallback.CallbackStub.asInterface turns it into a callback the
                // implementation can keep and call later.
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(descriptor);
                    IDownloadCallback _arg0;
                    _arg0 = IDownloadCallback.CallbackStub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Binder's built-in code for asking a binder for its descriptor. It is answered
                // without enforceInterface and without an exception header, only the descriptor
                // string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
            }
            // Codes not listed here go to Binder's default handling, which returns false for codes
            // it does not recognise. A remote caller then sees false from transact, and that is
            // what triggers the proxy fallback.
            return super.onTransact(code, data, reply, flags);
        }


        /**
         * Client side of the contract. It holds a binder to the remote stub and turns each method
         * into a synchronous transaction: flags 0 means the calling thread blocks until the reply
         * Parcel is filled.
         */
        public static class Proxy implements IDownloadManager {
            /**
             * Fallback implementation used by every method of every proxy when transact returns
             * false, read through Stub.getDefaultImpl. While it is null, the proxy goes on to
             * readException on the reply it received.
             */
            public static IDownloadManager defaultImpl;
            /**
             * Token table for the proxy methods. Each of the 36 methods decodes its own 61-entry
             * slice with its own key, from [0,61) up to [2135,2196), and no two methods share a
             * slice. Slice order does not follow method order. Changing a boundary or key alters
             * the token that method sends, and the stub's enforceInterface compares that token.
             */
            private static short[] ENCODED = {4631, 4635, 4633, 4698, 4615, 4615, 4698, 4629, 4634, 4624, 4614, 4635, 4637,
                    4624, 4698, 4615, 4635, 4631, 4637, 4629, 4632, 4630, 4629, 4615, 4625, 4698, 4624, 4635, 4611,
                    4634, 4632, 4635, 4629, 4624, 4625, 4614, 4698, 4624, 4630, 4698, 4669, 4647, 4613, 4632, 4656,
                    4635, 4611, 4634, 4632, 4635, 4629, 4624, 4663, 4629, 4631, 4636, 4625, 4661, 4637, 4624, 4632,
                    3545, 3541, 3543, 3476, 3529, 3529, 3476, 3547, 3540, 3550, 3528, 3541, 3539, 3550, 3476, 3529,
                    3541, 3545, 3539, 3547, 3542, 3544, 3547, 3529, 3551, 3476, 3550, 3541, 3533, 3540, 3542, 3541,
                    3547, 3550, 3551, 3528, 3476, 3550, 3544, 3476, 3571, 3561, 3531, 3542, 3582, 3541, 3533, 3540,
                    3542, 3541, 3547, 3550, 3577, 3547, 3545, 3538, 3551, 3579, 3539, 3550, 3542, 6870, 6874, 6872,
                    6811, 6854, 6854, 6811, 6868, 6875, 6865, 6855, 6874, 6876, 6865, 6811, 6854, 6874, 6870, 6876,
                    6868, 6873, 6871, 6868, 6854, 6864, 6811, 6865, 6874, 6850, 6875, 6873, 6874, 6868, 6865, 6864,
                    6855, 6811, 6865, 6871, 6811, 6908, 6886, 6852, 6873, 6897, 6874, 6850, 6875, 6873, 6874, 6868,
                    6865, 6902, 6868, 6870, 6877, 6864, 6900, 6876, 6865, 6873, 4430, 4418, 4416, 4355, 4446, 4446,
                    4355, 4428, 4419, 4425, 4447, 4418, 4420, 4425, 4355, 4446, 4418, 4430, 4420, 4428, 4417, 4431,
                    4428, 4446, 4424, 4355, 4425, 4418, 4442, 4419, 4417, 4418, 4428, 4425, 4424, 4447, 4355, 4425,
                    4431, 4355, 4452, 4478, 4444, 4417, 4457, 4418, 4442, 4419, 4417, 4418, 4428, 4425, 4462, 4428,
                    4430, 4421, 4424, 4460, 4420, 4425, 4417, 5857, 5869, 5871, 5804, 5873, 5873, 5804, 5859, 5868,
                    5862, 5872, 5869, 5867, 5862, 5804, 5873, 5869, 5857, 5867, 5859, 5870, 5856, 5859, 5873, 5863,
                    5804, 5862, 5869, 5877, 5868, 5870, 5869, 5859, 5862, 5863, 5872, 5804, 5862, 5856, 5804, 5835,
                    5841, 5875, 5870, 5830, 5869, 5877, 5868, 5870, 5869, 5859, 5862, 5825, 5859, 5857, 5866, 5863,
                    5827, 5867, 5862, 5870, 7514, 7510, 7508, 7447, 7498, 7498, 7447, 7512, 7511, 7517, 7499, 7510,
                    7504, 7517, 7447, 7498, 7510, 7514, 7504, 7512, 7509, 7515, 7512, 7498, 7516, 7447, 7517, 7510,
                    7502, 7511, 7509, 7510, 7512, 7517, 7516, 7499, 7447, 7517, 7515, 7447, 7536, 7530, 7496, 7509,
                    7549, 7510, 7502, 7511, 7509, 7510, 7512, 7517, 7546, 7512, 7514, 7505, 7516, 7544, 7504, 7517,
                    7509, 866, 878, 876, 815, 882, 882, 815, 864, 879, 869, 883, 878, 872, 869, 815, 882, 878, 866, 872,
                    864, 877, 867, 864, 882, 868, 815, 869, 878, 886, 879, 877, 878, 864, 869, 868, 883, 815, 869, 867,
                    815, 840, 850, 880, 877, 837, 878, 886, 879, 877, 878, 864, 869, 834, 864, 866, 873, 868, 832, 872,
                    869, 877, 5093, 5097, 5099, 5032, 5109, 5109, 5032, 5095, 5096, 5090, 5108, 5097, 5103, 5090, 5032,
                    5109, 5097, 5093, 5103, 5095, 5098, 5092, 5095, 5109, 5091, 5032, 5090, 5097, 5105, 5096, 5098,
                    5097, 5095, 5090, 5091, 5108, 5032, 5090, 5092, 5032, 5071, 5077, 5111, 5098, 5058, 5097, 5105,
                    5096, 5098, 5097, 5095, 5090, 5061, 5095, 5093, 5102, 5091, 5063, 5103, 5090, 5098, 3365, 3369,
                    3371, 3432, 3381, 3381, 3432, 3367, 3368, 3362, 3380, 3369, 3375, 3362, 3432, 3381, 3369, 3365,
                    3375, 3367, 3370, 3364, 3367, 3381, 3363, 3432, 3362, 3369, 3377, 3368, 3370, 3369, 3367, 3362,
                    3363, 3380, 3432, 3362, 3364, 3432, 3343, 3349, 3383, 3370, 3330, 3369, 3377, 3368, 3370, 3369,
                    3367, 3362, 3333, 3367, 3365, 3374, 3363, 3335, 3375, 3362, 3370, 5988, 5992, 5994, 5929, 6004,
                    6004, 5929, 5990, 5993, 5987, 6005, 5992, 5998, 5987, 5929, 6004, 5992, 5988, 5998, 5990, 5995,
                    5989, 5990, 6004, 5986, 5929, 5987, 5992, 6000, 5993, 5995, 5992, 5990, 5987, 5986, 6005, 5929,
                    5987, 5989, 5929, 5966, 5972, 6006, 5995, 5955, 5992, 6000, 5993, 5995, 5992, 5990, 5987, 5956,
                    5990, 5988, 5999, 5986, 5958, 5998, 5987, 5995, 8075, 8071, 8069, 8134, 8091, 8091, 8134, 8073,
                    8070, 8076, 8090, 8071, 8065, 8076, 8134, 8091, 8071, 8075, 8065, 8073, 8068, 8074, 8073, 8091,
                    8077, 8134, 8076, 8071, 8095, 8070, 8068, 8071, 8073, 8076, 8077, 8090, 8134, 8076, 8074, 8134,
                    8097, 8123, 8089, 8068, 8108, 8071, 8095, 8070, 8068, 8071, 8073, 8076, 8107, 8073, 8075, 8064,
                    8077, 8105, 8065, 8076, 8068, 4894, 4882, 4880, 4947, 4878, 4878, 4947, 4892, 4883, 4889, 4879,
                    4882, 4884, 4889, 4947, 4878, 4882, 4894, 4884, 4892, 4881, 4895, 4892, 4878, 4888, 4947, 4889,
                    4882, 4874, 4883, 4881, 4882, 4892, 4889, 4888, 4879, 4947, 4889, 4895, 4947, 4916, 4910, 4876,
                    4881, 4921, 4882, 4874, 4883, 4881, 4882, 4892, 4889, 4926, 4892, 4894, 4885, 4888, 4924, 4884,
                    4889, 4881, 904, 900, 902, 965, 920, 920, 965, 906, 901, 911, 921, 900, 898, 911, 965, 920, 900,
                    904, 898, 906, 903, 905, 906, 920, 910, 965, 911, 900, 924, 901, 903, 900, 906, 911, 910, 921, 965,
                    911, 905, 965, 930, 952, 922, 903, 943, 900, 924, 901, 903, 900, 906, 911, 936, 906, 904, 899, 910,
                    938, 898, 911, 903, 9226, 9222, 9220, 9287, 9242, 9242, 9287, 9224, 9223, 9229, 9243, 9222, 9216,
                    9229, 9287, 9242, 9222, 9226, 9216, 9224, 9221, 9227, 9224, 9242, 9228, 9287, 9229, 9222, 9246,
                    9223, 9221, 9222, 9224, 9229, 9228, 9243, 9287, 9229, 9227, 9287, 9248, 9274, 9240, 9221, 9261,
                    9222, 9246, 9223, 9221, 9222, 9224, 9229, 9258, 9224, 9226, 9217, 9228, 9256, 9216, 9229, 9221,
                    4974, 4962, 4960, 4899, 4990, 4990, 4899, 4972, 4963, 4969, 4991, 4962, 4964, 4969, 4899, 4990,
                    4962, 4974, 4964, 4972, 4961, 4975, 4972, 4990, 4968, 4899, 4969, 4962, 4986, 4963, 4961, 4962,
                    4972, 4969, 4968, 4991, 4899, 4969, 4975, 4899, 4932, 4958, 4988, 4961, 4937, 4962, 4986, 4963,
                    4961, 4962, 4972, 4969, 4942, 4972, 4974, 4965, 4968, 4940, 4964, 4969, 4961, 3113, 3109, 3111,
                    3172, 3129, 3129, 3172, 3115, 3108, 3118, 3128, 3109, 3107, 3118, 3172, 3129, 3109, 3113, 3107,
                    3115, 3110, 3112, 3115, 3129, 3119, 3172, 3118, 3109, 3133, 3108, 3110, 3109, 3115, 3118, 3119,
                    3128, 3172, 3118, 3112, 3172, 3075, 3097, 3131, 3110, 3086, 3109, 3133, 3108, 3110, 3109, 3115,
                    3118, 3081, 3115, 3113, 3106, 3119, 3083, 3107, 3118, 3110, 1389, 1377, 1379, 1312, 1405, 1405,
                    1312, 1391, 1376, 1386, 1404, 1377, 1383, 1386, 1312, 1405, 1377, 1389, 1383, 1391, 1378, 1388,
                    1391, 1405, 1387, 1312, 1386, 1377, 1401, 1376, 1378, 1377, 1391, 1386, 1387, 1404, 1312, 1386,
                    1388, 1312, 1351, 1373, 1407, 1378, 1354, 1377, 1401, 1376, 1378, 1377, 1391, 1386, 1357, 1391,
                    1389, 1382, 1387, 1359, 1383, 1386, 1378, 3139, 3151, 3149, 3086, 3155, 3155, 3086, 3137, 3150,
                    3140, 3154, 3151, 3145, 3140, 3086, 3155, 3151, 3139, 3145, 3137, 3148, 3138, 3137, 3155, 3141,
                    3086, 3140, 3151, 3159, 3150, 3148, 3151, 3137, 3140, 3141, 3154, 3086, 3140, 3138, 3086, 3177,
                    3187, 3153, 3148, 3172, 3151, 3159, 3150, 3148, 3151, 3137, 3140, 3171, 3137, 3139, 3144, 3141,
                    3169, 3145, 3140, 3148, 6465, 6477, 6479, 6412, 6481, 6481, 6412, 6467, 6476, 6470, 6480, 6477,
                    6475, 6470, 6412, 6481, 6477, 6465, 6475, 6467, 6478, 6464, 6467, 6481, 6471, 6412, 6470, 6477,
                    6485, 6476, 6478, 6477, 6467, 6470, 6471, 6480, 6412, 6470, 6464, 6412, 6507, 6513, 6483, 6478,
                    6502, 6477, 6485, 6476, 6478, 6477, 6467, 6470, 6497, 6467, 6465, 6474, 6471, 6499, 6475, 6470,
                    6478, 9207, 9211, 9209, 9146, 9191, 9191, 9146, 9205, 9210, 9200, 9190, 9211, 9213, 9200, 9146,
                    9191, 9211, 9207, 9213, 9205, 9208, 9206, 9205, 9191, 9201, 9146, 9200, 9211, 9187, 9210, 9208,
                    9211, 9205, 9200, 9201, 9190, 9146, 9200, 9206, 9146, 9181, 9159, 9189, 9208, 9168, 9211, 9187,
                    9210, 9208, 9211, 9205, 9200, 9175, 9205, 9207, 9212, 9201, 9173, 9213, 9200, 9208, 18, 30, 28, 95,
                    2, 2, 95, 16, 31, 21, 3, 30, 24, 21, 95, 2, 30, 18, 24, 16, 29, 19, 16, 2, 20, 95, 21, 30, 6, 31,
                    29, 30, 16, 21, 20, 3, 95, 21, 19, 95, 56, 34, 0, 29, 53, 30, 6, 31, 29, 30, 16, 21, 50, 16, 18, 25,
                    20, 48, 24, 21, 29, 4498, 4510, 4508, 4575, 4482, 4482, 4575, 4496, 4511, 4501, 4483, 4510, 4504,
                    4501, 4575, 4482, 4510, 4498, 4504, 4496, 4509, 4499, 4496, 4482, 4500, 4575, 4501, 4510, 4486,
                    4511, 4509, 4510, 4496, 4501, 4500, 4483, 4575, 4501, 4499, 4575, 4536, 4514, 4480, 4509, 4533,
                    4510, 4486, 4511, 4509, 4510, 4496, 4501, 4530, 4496, 4498, 4505, 4500, 4528, 4504, 4501, 4509,
                    3661, 3649, 3651, 3584, 3677, 3677, 3584, 3663, 3648, 3658, 3676, 3649, 3655, 3658, 3584, 3677,
                    3649, 3661, 3655, 3663, 3650, 3660, 3663, 3677, 3659, 3584, 3658, 3649, 3673, 3648, 3650, 3649,
                    3663, 3658, 3659, 3676, 3584, 3658, 3660, 3584, 3687, 3709, 3679, 3650, 3690, 3649, 3673, 3648,
                    3650, 3649, 3663, 3658, 3693, 3663, 3661, 3654, 3659, 3695, 3655, 3658, 3650, 4192, 4204, 4206,
                    4141, 4208, 4208, 4141, 4194, 4205, 4199, 4209, 4204, 4202, 4199, 4141, 4208, 4204, 4192, 4202,
                    4194, 4207, 4193, 4194, 4208, 4198, 4141, 4199, 4204, 4212, 4205, 4207, 4204, 4194, 4199, 4198,
                    4209, 4141, 4199, 4193, 4141, 4170, 4176, 4210, 4207, 4167, 4204, 4212, 4205, 4207, 4204, 4194,
                    4199, 4160, 4194, 4192, 4203, 4198, 4162, 4202, 4199, 4207, 5305, 5301, 5303, 5364, 5289, 5289,
                    5364, 5307, 5300, 5310, 5288, 5301, 5299, 5310, 5364, 5289, 5301, 5305, 5299, 5307, 5302, 5304,
                    5307, 5289, 5311, 5364, 5310, 5301, 5293, 5300, 5302, 5301, 5307, 5310, 5311, 5288, 5364, 5310,
                    5304, 5364, 5267, 5257, 5291, 5302, 5278, 5301, 5293, 5300, 5302, 5301, 5307, 5310, 5273, 5307,
                    5305, 5298, 5311, 5275, 5299, 5310, 5302, 7397, 7401, 7403, 7336, 7413, 7413, 7336, 7399, 7400,
                    7394, 7412, 7401, 7407, 7394, 7336, 7413, 7401, 7397, 7407, 7399, 7402, 7396, 7399, 7413, 7395,
                    7336, 7394, 7401, 7409, 7400, 7402, 7401, 7399, 7394, 7395, 7412, 7336, 7394, 7396, 7336, 7375,
                    7381, 7415, 7402, 7362, 7401, 7409, 7400, 7402, 7401, 7399, 7394, 7365, 7399, 7397, 7406, 7395,
                    7367, 7407, 7394, 7402, 7909, 7913, 7915, 7848, 7925, 7925, 7848, 7911, 7912, 7906, 7924, 7913,
                    7919, 7906, 7848, 7925, 7913, 7909, 7919, 7911, 7914, 7908, 7911, 7925, 7907, 7848, 7906, 7913,
                    7921, 7912, 7914, 7913, 7911, 7906, 7907, 7924, 7848, 7906, 7908, 7848, 7887, 7893, 7927, 7914,
                    7874, 7913, 7921, 7912, 7914, 7913, 7911, 7906, 7877, 7911, 7909, 7918, 7907, 7879, 7919, 7906,
                    7914, 1974, 1978, 1976, 2043, 1958, 1958, 2043, 1972, 1979, 1969, 1959, 1978, 1980, 1969, 2043,
                    1958, 1978, 1974, 1980, 1972, 1977, 1975, 1972, 1958, 1968, 2043, 1969, 1978, 1954, 1979, 1977,
                    1978, 1972, 1969, 1968, 1959, 2043, 1969, 1975, 2043, 1948, 1926, 1956, 1977, 1937, 1978, 1954,
                    1979, 1977, 1978, 1972, 1969, 1942, 1972, 1974, 1981, 1968, 1940, 1980, 1969, 1977, 4222, 4210,
                    4208, 4147, 4206, 4206, 4147, 4220, 4211, 4217, 4207, 4210, 4212, 4217, 4147, 4206, 4210, 4222,
                    4212, 4220, 4209, 4223, 4220, 4206, 4216, 4147, 4217, 4210, 4202, 4211, 4209, 4210, 4220, 4217,
                    4216, 4207, 4147, 4217, 4223, 4147, 4180, 4174, 4204, 4209, 4185, 4210, 4202, 4211, 4209, 4210,
                    4220, 4217, 4190, 4220, 4222, 4213, 4216, 4188, 4212, 4217, 4209, 4145, 4157, 4159, 4220, 4129,
                    4129, 4220, 4147, 4156, 4150, 4128, 4157, 4155, 4150, 4220, 4129, 4157, 4145, 4155, 4147, 4158,
                    4144, 4147, 4129, 4151, 4220, 4150, 4157, 4133, 4156, 4158, 4157, 4147, 4150, 4151, 4128, 4220,
                    4150, 4144, 4220, 4123, 4097, 4131, 4158, 4118, 4157, 4133, 4156, 4158, 4157, 4147, 4150, 4113,
                    4147, 4145, 4154, 4151, 4115, 4155, 4150, 4158, 8915, 8927, 8925, 8862, 8899, 8899, 8862, 8913,
                    8926, 8916, 8898, 8927, 8921, 8916, 8862, 8899, 8927, 8915, 8921, 8913, 8924, 8914, 8913, 8899,
                    8917, 8862, 8916, 8927, 8903, 8926, 8924, 8927, 8913, 8916, 8917, 8898, 8862, 8916, 8914, 8862,
                    8953, 8931, 8897, 8924, 8948, 8927, 8903, 8926, 8924, 8927, 8913, 8916, 8947, 8913, 8915, 8920,
                    8917, 8945, 8921, 8916, 8924, 9304, 9300, 9302, 9237, 9288, 9288, 9237, 9306, 9301, 9311, 9289,
                    9300, 9298, 9311, 9237, 9288, 9300, 9304, 9298, 9306, 9303, 9305, 9306, 9288, 9310, 9237, 9311,
                    9300, 9292, 9301, 9303, 9300, 9306, 9311, 9310, 9289, 9237, 9311, 9305, 9237, 9330, 9320, 9290,
                    9303, 9343, 9300, 9292, 9301, 9303, 9300, 9306, 9311, 9336, 9306, 9304, 9299, 9310, 9338, 9298,
                    9311, 9303, 7609, 7605, 7607, 7668, 7593, 7593, 7668, 7611, 7604, 7614, 7592, 7605, 7603, 7614,
                    7668, 7593, 7605, 7609, 7603, 7611, 7606, 7608, 7611, 7593, 7615, 7668, 7614, 7605, 7597, 7604,
                    7606, 7605, 7611, 7614, 7615, 7592, 7668, 7614, 7608, 7668, 7571, 7561, 7595, 7606, 7582, 7605,
                    7597, 7604, 7606, 7605, 7611, 7614, 7577, 7611, 7609, 7602, 7615, 7579, 7603, 7614, 7606, 4793,
                    4789, 4791, 4852, 4777, 4777, 4852, 4795, 4788, 4798, 4776, 4789, 4787, 4798, 4852, 4777, 4789,
                    4793, 4787, 4795, 4790, 4792, 4795, 4777, 4799, 4852, 4798, 4789, 4781, 4788, 4790, 4789, 4795,
                    4798, 4799, 4776, 4852, 4798, 4792, 4852, 4755, 4745, 4779, 4790, 4766, 4789, 4781, 4788, 4790,
                    4789, 4795, 4798, 4761, 4795, 4793, 4786, 4799, 4763, 4787, 4798, 4790, 5219, 5231, 5229, 5166,
                    5235, 5235, 5166, 5217, 5230, 5220, 5234, 5231, 5225, 5220, 5166, 5235, 5231, 5219, 5225, 5217,
                    5228, 5218, 5217, 5235, 5221, 5166, 5220, 5231, 5239, 5230, 5228, 5231, 5217, 5220, 5221, 5234,
                    5166, 5220, 5218, 5166, 5193, 5203, 5233, 5228, 5188, 5231, 5239, 5230, 5228, 5231, 5217, 5220,
                    5187, 5217, 5219, 5224, 5221, 5185, 5225, 5220, 5228, 148, 152, 154, 217, 132, 132, 217, 150, 153,
                    147, 133, 152, 158, 147, 217, 132, 152, 148, 158, 150, 155, 149, 150, 132, 146, 217, 147, 152, 128,
                    153, 155, 152, 150, 147, 146, 133, 217, 147, 149, 217, 190, 164, 134, 155, 179, 152, 128, 153, 155,
                    152, 150, 147, 180, 150, 148, 159, 146, 182, 158, 147, 155};
            /**
             * The remote endpoint for all transactions, set once by the constructor. The field is
             * public and not final, so assigning it redirects all later calls from this proxy.
             */
            public IBinder binder;

            /**
             * Stores the binder as given. No check is made here, so a null binder surfaces only
             * later, when a method calls transact on it.
             */
            public Proxy(IBinder remote) {
                binder = remote;
            }

            // Decodes the XOR-masked characters in [start, end) of the table with the given key.
            private static String decode(int start, int end, int key) {
                // Same XOR routine as Stub.decode but reads this class's table. For decode(244,
                // 305, 5762) it builds 61 chars from ENCODED[244] through ENCODED[304], each XORed
                // with 5762.
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (ENCODED[start + index] ^ key);
                }
                return new String(chars);
            }

            /**
             * Returns the remote binder rather than this object. A proxy written into another
             * Parcel therefore sends the original binder reference.
             */
            @Override
            public android.os.IBinder asBinder() {
                return binder;
            }

            /**
             * Shows the pattern every proxy method follows: obtain two pooled Parcels, write the
             * token and arguments, transact, optionally hand off to defaultImpl, read the
             * exception header, then read any result. The Parcels are recycled in finally on every
             * path, including the early return and a thrown RemoteException.
             */
            @Override
            public void cancelAll() throws android.os.RemoteException {
                // Parcel.obtain takes Parcels from a shared pool. Each one must be recycled
                // exactly once and not touched afterwards, which is why the recycle calls sit in
                // finally.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decode(244, 305, 5762);
                try {
                    // The token must come first, because the stub's enforceInterface reads it
                    // before any argument.
                    data.writeInterfaceToken(descriptor);
                    // transact returns false when the receiving side did not handle the code. A
                    // RemoteException, for example a dead binder, propagates instead of returning.
                    boolean _status = binder.transact(TRANSACTION_cancelAll, data, reply, 0);
                    // The fallback is taken only when the call was unhandled and a default
                    // implementation exists. The finally block still recycles both Parcels after
                    // the early return.
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        IDownloadManager.Stub.getDefaultImpl().cancelAll();
                        return;
                    }
                    // Rethrows an exception the stub recorded in the reply. It must run before any
                    // result is read, because the header comes first in the reply.
                    reply.readException();
                } finally {
                    // The reply is recycled before data, and nothing is read from either
                    // afterwards.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes the id after the token and reads one int back. Any non-zero value becomes
             * true, so a stub that writes 1 or 0 maps cleanly.
             */
            @Override
            public boolean isDownloading(int downloadId) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decode(671, 732, 4989);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeInt(downloadId);
                    boolean _status = binder.transact(TRANSACTION_isDownloading, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        return IDownloadManager.Stub.getDefaultImpl().isDownloading(downloadId);
                    }
                    reply.readException();
                    // The return inside try is evaluated before finally recycles reply, so the int
                    // is read while the Parcel is still valid.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The result is copied out of reply inside try and returned only after the Parcels are
             * recycled. The DownloadInfo built by CREATOR does not depend on the reply Parcel once
             * created.
             */
            @Override
            public DownloadInfo getInfo(int downloadId) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo _result;
                String descriptor = decode(793, 854, 9321);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeInt(downloadId);
                    boolean _status = binder.transact(TRANSACTION_getInfo, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        return IDownloadManager.Stub.getDefaultImpl().getInfo(downloadId);
                    }
                    reply.readException();
                    // A 0 flag means the stub had no object and wrote nothing more, so reading
                    // past it would misread the reply.
                    if ((0 != reply.readInt())) {
                        _result = DownloadInfo.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Sends the string with writeString, so null is allowed. The list comes back through
             * createTypedArrayList, which can return null when the stub sent a null list.
             */
            @Override
            public List<DownloadInfo> getInfosByUrl(String url) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<DownloadInfo> _result;
                String descriptor = decode(183, 244, 4397);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeString(url);
                    boolean _status = binder.transact(TRANSACTION_getInfosByUrl, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        return IDownloadManager.Stub.getDefaultImpl().getInfosByUrl(url);
                    }
                    reply.readException();
                    _result = reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Same marshalling as getInfosByUrl under code 5. The decoded token comes from the
             * [976,1037) slice.
             */
            @Override
            public List<DownloadInfo> getInfosByName(String name) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<DownloadInfo> _result;
                String descriptor = decode(976, 1037, 1294);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeString(name);
                    boolean _status = binder.transact(TRANSACTION_getInfosByName, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        return IDownloadManager.Stub.getDefaultImpl().getInfosByName(name);
                    }
                    reply.readException();
                    _result = reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * One string out and a DownloadInfo list back. The token is decoded from [1342,1403)
             * with key 3630.
             */
            @Override
            public List<DownloadInfo> getInfosByHost(String host) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<DownloadInfo> _result;
                String descriptor = decode(1342, 1403, 3630);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeString(host);
                    boolean _status = binder.transact(TRANSACTION_getInfosByHost, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        return IDownloadManager.Stub.getDefaultImpl().getInfosByHost(host);
                    }
                    reply.readException();
                    _result = reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * A string argument and a typed list result under code 7, with the token from the
             * [1525,1586) slice.
             */
            @Override
            public List<DownloadInfo> getInfosByGroup(String group) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<DownloadInfo> _result;
                String descriptor = decode(1525, 1586, 7302);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeString(group);
                    boolean _status = binder.transact(TRANSACTION_getInfosByGroup, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        return IDownloadManager.Stub.getDefaultImpl().getInfosByGroup(group);
                    }
                    reply.readException();
                    _result = reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Sends no arguments after the token. The reply list is created fresh on each call
             * from the Parcel data.
             */
            @Override
            public List<DownloadInfo> getAllInfos() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<DownloadInfo> _result;
                String descriptor = decode(915, 976, 3146);
                try {
                    data.writeInterfaceToken(descriptor);
                    boolean _status = binder.transact(TRANSACTION_getAllInfos, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        return IDownloadManager.Stub.getDefaultImpl().getAllInfos();
                    }
                    reply.readException();
                    _result = reply.createTypedArrayList(DownloadInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * One int argument and no result. Only the exception header is read from the reply.
             */
            @Override
            public void removeInfo(int downloadId) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decode(1586, 1647, 7814);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeInt(downloadId);
                    boolean _status = binder.transact(TRANSACTION_removeInfo, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        IDownloadManager.Stub.getDefaultImpl().removeInfo(downloadId);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * A null chunk is sent as a lone 0. Otherwise the proxy writes 1 and then the chunk's
             * own fields through writeToParcel with flags 0.
             */
            @Override
            public void addSegment(DownloadChunk downloadChunk) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decode(610, 671, 8168);
                try {
                    data.writeInterfaceToken(descriptor);
                    if ((downloadChunk != null)) {
                        data.writeInt(1);
                        downloadChunk.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean _status = binder.transact(TRANSACTION_addSegment, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        IDownloadManager.Stub.getDefaultImpl().addSegment(downloadChunk);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same encoding as addSegment: a presence flag, then the chunk. Only the transaction
             * code and the token slice differ.
             */
            @Override
            public void updateSegment(DownloadChunk downloadChunk) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decode(1159, 1220, 9108);
                try {
                    data.writeInterfaceToken(descriptor);
                    if ((downloadChunk != null)) {
                        data.writeInt(1);
                        downloadChunk.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean _status = binder.transact(TRANSACTION_updateSegment, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        IDownloadManager.Stub.getDefaultImpl().updateSegment(downloadChunk);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes int, int, long in the order the stub reads them. Only the position of index
             * and size on the wire links them to the interface's status and rate.
             */
            @Override
            public void updateProgress(int downloadId, int index, long size) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decode(427, 488, 4998);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeInt(downloadId);
                    data.writeInt(index);
                    data.writeLong(size);
                    boolean _status = binder.transact(TRANSACTION_updateProgress, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        IDownloadManager.Stub.getDefaultImpl().updateProgress(downloadId, index, size);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes three ints and a long, matching the stub's four reads for code 14.
             */
            @Override
            public void updateSegmentProgress(int downloadId, int segmentIndex, int index, long size) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decode(366, 427, 769);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeInt(downloadId);
                    data.writeInt(segmentIndex);
                    data.writeInt(index);
                    data.writeLong(size);
                    boolean _status = binder.transact(TRANSACTION_updateSegmentProgress, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        IDownloadManager.Stub.getDefaultImpl().updateSegmentProgress(downloadId, segmentIndex, index, size);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes four ints. The last parameter is named size here but travels as an int,
             * unlike the long in the progress variant.
             */
            @Override
            public void updateSegmentStatus(int downloadId, int segmentIndex, int index, int size) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decode(305, 366, 7481);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeInt(downloadId);
                    data.writeInt(segmentIndex);
                    data.writeInt(index);
                    data.writeInt(size);
                    boolean _status = binder.transact(TRANSACTION_updateSegmentStatus, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        IDownloadManager.Stub.getDefaultImpl().updateSegmentStatus(downloadId, segmentIndex, index, size);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes two ints and reads back a flagged DownloadInfo. The token is decoded from the
             * first slice, [0,61).
             */
            @Override
            public DownloadInfo findInfoByPair(int downloadId, int segmentIndex) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo _result;
                String descriptor = decode(0, 61, 4724);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeInt(downloadId);
                    data.writeInt(segmentIndex);
                    boolean _status = binder.transact(TRANSACTION_findInfoByPair, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        return IDownloadManager.Stub.getDefaultImpl().findInfoByPair(downloadId, segmentIndex);
                    }
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        _result = DownloadInfo.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Sends the info behind a 1 or 0 flag and reads the boolean answer from one int.
             */
            @Override
            public boolean addInfo(DownloadInfo info) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                String descriptor = decode(732, 793, 1003);
                try {
                    data.writeInterfaceToken(descriptor);
                    if ((info != null)) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean _status = binder.transact(TRANSACTION_addInfo, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        return IDownloadManager.Stub.getDefaultImpl().addInfo(info);
                    }
                    reply.readException();
                    // Any non-zero int counts as true, so a reply of 1 from the stub yields true.
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Sends one int and reads the boolean back as an int, using the [1830,1891) token
             * slice.
             */
            @Override
            public boolean isCompleted(int downloadId) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                String descriptor = decode(1830, 1891, 8880);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeInt(downloadId);
                    boolean _status = binder.transact(TRANSACTION_isCompleted, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        return IDownloadManager.Stub.getDefaultImpl().isCompleted(downloadId);
                    }
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Same shape as isCompleted, using code 19 and the [1891,1952) slice.
             */
            @Override
            public boolean isPaused(int downloadId) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                String descriptor = decode(1891, 1952, 9275);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeInt(downloadId);
                    boolean _status = binder.transact(TRANSACTION_isPaused, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        return IDownloadManager.Stub.getDefaultImpl().isPaused(downloadId);
                    }
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Sends only the token. A remote failure comes back through readException.
             */
            @Override
            public void resumeAll() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decode(1403, 1464, 4099);
                try {
                    data.writeInterfaceToken(descriptor);
                    boolean _status = binder.transact(TRANSACTION_resumeAll, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        IDownloadManager.Stub.getDefaultImpl().resumeAll();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * One int out and a flagged DownloadInfo back, with the token from [1952,2013).
             */
            @Override
            public DownloadInfo getLastInfo(int downloadId) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo _result;
                String descriptor = decode(1952, 2013, 7642);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeInt(downloadId);
                    boolean _status = binder.transact(TRANSACTION_getLastInfo, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        return IDownloadManager.Stub.getDefaultImpl().getLastInfo(downloadId);
                    }
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        _result = DownloadInfo.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Writes int, long, string, string in that order, mirroring the stub's reads. Null
             * strings are carried through writeString.
             */
            @Override
            public DownloadInfo findInfoByKey(int downloadId, long id, String url, String name) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo _result;
                String descriptor = decode(122, 183, 6837);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeInt(downloadId);
                    data.writeLong(id);
                    data.writeString(url);
                    data.writeString(name);
                    boolean _status = binder.transact(TRANSACTION_findInfoByKey, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        return IDownloadManager.Stub.getDefaultImpl().findInfoByKey(downloadId, id, url, name);
                    }
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        _result = DownloadInfo.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Writes the id as an int and the second value as a long. The reply uses the 1 or 0
             * presence flag.
             */
            @Override
            public DownloadInfo findInfoById(int downloadId, long id) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo _result;
                String descriptor = decode(61, 122, 3514);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeInt(downloadId);
                    data.writeLong(id);
                    boolean _status = binder.transact(TRANSACTION_findInfoById, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        return IDownloadManager.Stub.getDefaultImpl().findInfoById(downloadId, id);
                    }
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        _result = DownloadInfo.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Int then long out, and a nullable DownloadInfo back. The token comes from the
             * [854,915) slice.
             */
            @Override
            public DownloadInfo getInfoByTime(int downloadId, long time) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo _result;
                String descriptor = decode(854, 915, 4877);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeInt(downloadId);
                    data.writeLong(time);
                    boolean _status = binder.transact(TRANSACTION_getInfoByTime, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        return IDownloadManager.Stub.getDefaultImpl().getInfoByTime(downloadId, time);
                    }
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        _result = DownloadInfo.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * One int out, with the result read behind a presence flag. The token comes from
             * [2013,2074).
             */
            @Override
            public DownloadInfo getFailedInfo(int downloadId) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo _result;
                String descriptor = decode(2013, 2074, 4826);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeInt(downloadId);
                    boolean _status = binder.transact(TRANSACTION_getFailedInfo, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        return IDownloadManager.Stub.getDefaultImpl().getFailedInfo(downloadId);
                    }
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        _result = DownloadInfo.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Int and long out under code 26. The key 113 applies only to the [1220,1281) slice.
             */
            @Override
            public DownloadInfo getInfoByTag(int downloadId, long tag) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo _result;
                String descriptor = decode(1220, 1281, 113);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeInt(downloadId);
                    data.writeLong(tag);
                    boolean _status = binder.transact(TRANSACTION_getInfoByTag, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        return IDownloadManager.Stub.getDefaultImpl().getInfoByTag(downloadId, tag);
                    }
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        _result = DownloadInfo.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Int and long out under code 27, with the token decoded from [1464,1525).
             */
            @Override
            public DownloadInfo getInfoByKey(int downloadId, long key) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo _result;
                String descriptor = decode(1464, 1525, 5338);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeInt(downloadId);
                    data.writeLong(key);
                    boolean _status = binder.transact(TRANSACTION_getInfoByKey, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        return IDownloadManager.Stub.getDefaultImpl().getInfoByKey(downloadId, key);
                    }
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        _result = DownloadInfo.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Int and long out under code 28, and a flagged result read back.
             */
            @Override
            public DownloadInfo getInfoByExtra(int downloadId, long extra) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo _result;
                String descriptor = decode(1708, 1769, 4125);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeInt(downloadId);
                    data.writeLong(extra);
                    boolean _status = binder.transact(TRANSACTION_getInfoByExtra, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        return IDownloadManager.Stub.getDefaultImpl().getInfoByExtra(downloadId, extra);
                    }
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        _result = DownloadInfo.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * One int out and a flagged DownloadInfo back, using the [2074,2135) slice.
             */
            @Override
            public DownloadInfo getSuccessInfo(int downloadId) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo _result;
                String descriptor = decode(2074, 2135, 5120);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeInt(downloadId);
                    boolean _status = binder.transact(TRANSACTION_getSuccessInfo, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        return IDownloadManager.Stub.getDefaultImpl().getSuccessInfo(downloadId);
                    }
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        _result = DownloadInfo.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Uses the last slice, [2135,2196), with key 247. Otherwise it is the same as
             * getSuccessInfo.
             */
            @Override
            public DownloadInfo getPendingInfo(int downloadId) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DownloadInfo _result;
                String descriptor = decode(2135, 2196, 247);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeInt(downloadId);
                    boolean _status = binder.transact(TRANSACTION_getPendingInfo, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        return IDownloadManager.Stub.getDefaultImpl().getPendingInfo(downloadId);
                    }
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        _result = DownloadInfo.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * The result list is rebuilt with DownloadChunk.CREATOR to match the stub's
             * writeTypedList of chunks.
             */
            @Override
            public List<DownloadChunk> getSegments(int downloadId) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<DownloadChunk> _result;
                String descriptor = decode(1281, 1342, 4593);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeInt(downloadId);
                    boolean _status = binder.transact(TRANSACTION_getSegments, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        return IDownloadManager.Stub.getDefaultImpl().getSegments(downloadId);
                    }
                    reply.readException();
                    _result = reply.createTypedArrayList(DownloadChunk.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * No arguments. The reply int becomes the boolean, and any non-zero value is true.
             */
            @Override
            public boolean hasActiveTasks() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                String descriptor = decode(1647, 1708, 2005);
                try {
                    data.writeInterfaceToken(descriptor);
                    boolean _status = binder.transact(TRANSACTION_hasActiveTasks, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        return IDownloadManager.Stub.getDefaultImpl().hasActiveTasks();
                    }
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * Same as hasActiveTasks under code 32, with the [1769,1830) token slice.
             */
            @Override
            public boolean isIdle() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                String descriptor = decode(1769, 1830, 4178);
                try {
                    data.writeInterfaceToken(descriptor);
                    boolean _status = binder.transact(TRANSACTION_isIdle, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        return IDownloadManager.Stub.getDefaultImpl().isIdle();
                    }
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            /**
             * The info is written behind a presence flag, and no result is read after the header.
             */
            @Override
            public void updateInfo(DownloadInfo info) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decode(1098, 1159, 6434);
                try {
                    data.writeInterfaceToken(descriptor);
                    if ((info != null)) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean _status = binder.transact(TRANSACTION_updateInfo, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        IDownloadManager.Stub.getDefaultImpl().updateInfo(info);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * writeTypedList writes the list size and then each chunk, and it accepts a null list.
             * The stub reads the list back with createTypedArrayList.
             */
            @Override
            public void saveSegments(int downloadId, List<DownloadChunk> downloadChunkList) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decode(488, 549, 3398);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeInt(downloadId);
                    data.writeTypedList(downloadChunkList);
                    boolean _status = binder.transact(TRANSACTION_saveSegments, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        IDownloadManager.Stub.getDefaultImpl().saveSegments(downloadId, downloadChunkList);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same marshalling as saveSegments, under code 35 with the [1037,1098) slice.
             */
            @Override
            public void updateSegments(int id, List<DownloadChunk> list) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decode(1037, 1098, 3104);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeInt(id);
                    data.writeTypedList(list);
                    boolean _status = binder.transact(TRANSACTION_updateSegments, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        IDownloadManager.Stub.getDefaultImpl().updateSegments(id, list);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends the callback's binder. The ternary turns a null callback into a null binder
             * instead of calling asBinder on null.
             */
            @Override
            public void registerCallback(IDownloadCallback callback) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decode(549, 610, 5895);
                try {
                    data.writeInterfaceToken(descriptor);
                    // writeStrongBinder transfers a live reference, not data, so the remote side
                    // can invoke the callback for as long as it holds the reference.
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    boolean _status = binder.transact(TRANSACTION_registerCallback, data, reply, 0);
                    if (!_status && IDownloadManager.Stub.getDefaultImpl() != null) {
                        IDownloadManager.Stub.getDefaultImpl().registerCallback(callback);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }


}
