/*
 * Binds to another app's service by explicit component and action, waits for its binder through a
 * one-slot blocking queue, then calls getIdentifier with this app's package name, a hex digest of
 * its signing certificate and a fixed decoded string. The digest comes from computeSignatureSha1,
 * unless the static sha1 field holds a non-empty value. As onServiceConnected arrives on the main
 * thread and take has no timeout, queryIdentifier must be called off the main thread. The bind
 * result and the identifier are logged, and once bindService has returned, every path unbinds
 * before returning.
 */
package com.kwad.sdk.core.identity.kwai;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;

import com.kwad.sdk.core.oaid.aidl.IIdentifierService;
import com.kwad.sdk.core.log.Logger2;

import java.security.MessageDigest;
import java.util.concurrent.LinkedBlockingQueue;

public class ServiceIdReader {
    /**
     * Public and static, so one value set here applies to every instance and replaces the computed
     * digest when non-empty.
     */
    public static String sha1;
    /**
     * One slot: the callback's put waits while a binder is still queued, and take waits until one
     * arrives.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    public Context context;
    public ServiceConnection serviceConnection = new ServiceConnection() {
        // The connection's own log strings come from this separate table, decoded by the inner
        // decode method.
        private final short[] encodedChars = {-19514, -19463, -19463, -19482, -19507, -19476, -19457, -19488, -19478, -19476,
                -19520, -19507, -19519, -19476, -19483, -19463, -19476, -19461, -17547, -17548, -17591, -17537, -17560,
                -17556, -17549, -17543, -17537, -17575, -17547, -17548, -17548, -17537, -17543, -17554, -17537, -17538};

        private String decode(int startIndex, int endIndex, int key) {
            char[] charArray = new char[endIndex - startIndex];
            for (int i = 0; i < endIndex - startIndex; i++) {
                charArray[i] = (char) (encodedChars[startIndex + i] ^ key);
            }
            return new String(charArray);
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            // Logs each connection before the binder is queued.
            Logger2.info(decode(0, 18, -19575),
                    decode(18, 36, -17638));
            try {
                // Blocks while an earlier binder still fills the single slot.
                binderQueue.put(binder);
            } catch (InterruptedException e) {
                Logger2.logThrowable(e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * XORs the outer table's slice startIndex to endIndex, exclusive, with key.
     */
    private static String decode(int startIndex, int endIndex, int key) {
        char[] charArray = new char[endIndex - startIndex];
        for (int i = 0; i < endIndex - startIndex; i++) {
            charArray[i] = (char) (encodedChars[startIndex + i] ^ key);
        }
        return new String(charArray);
    }

    /**
     * Each string is a slice with its own key; the call sites depend on these exact ranges.
     */
    private static short[] encodedChars = {979, 968, 961, 945, 8672, 8671, 8671, 8640, 8683, 8650, 8665, 8646, 8652, 8650, 8678,
            8683, 8679, 8650, 8643, 8671, 8650, 8669, 5501, 5489, 5491, 5424, 5494, 5499, 5479, 5482, 5503, 5486, 5424,
            5489, 5486, 5499, 5488, 5495, 5498, 2106, 2102, 2100, 2167, 2097, 2108, 2080, 2093, 2104, 2089, 2167, 2102,
            2089, 2108, 2103, 2096, 2109, 2167, 2064, 2109, 2108, 2103, 2093, 2096, 2111, 2080, 2058, 2108, 2091, 2095,
            2096, 2106, 2108, 8289, 8291, 8308, 8297, 8303, 8302, 8238, 8291, 8303, 8301, 8238, 8296, 8293, 8313, 8308,
            8289, 8304, 8238, 8303, 8304, 8293, 8302, 8297, 8292, 8238, 8271, 8272, 8261, 8270, 8287, 8265, 8260, 8287,
            8275, 8261, 8274, 8278, 8265, 8259, 8261, 5320, 5322, 5339, 5344, 5358, 5350, 5355, 5263, 5318, 5340, 5357,
            5318, 5313, 5266, 9015, 9005, 9009, 9020, 2325, 2327, 2310, 2365, 2355, 2363, 2358, 2386, 2333, 2323, 2331,
            2326, 9259, 9257, 9272, 9219, 9229, 9221, 9224, 9324, 9279, 9257, 9278, 9274, 9253, 9263, 9257, 9324, 9250,
            9251, 9272, 9324, 9258, 9251, 9273, 9250, 9256};

    public ServiceIdReader(Context context) {
        this.context = context;
    }

    // Hash of the first signing certificate, unless a value was set in the static field.
    private String computeSignatureSha1() {
        String result = null;
        try {
            // Only the first signature is hashed; if there is none, result stays null.
            Signature[] signatureArr = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatureArr != null && signatureArr.length > 0) {
                byte[] signatureBytes = signatureArr[0].toByteArray();

                String mdAlgorithm = decode(0, 4, 896);
                // An unknown algorithm name throws NoSuchAlgorithmException, which is caught,
                // leaving result null.
                byte[] digest = MessageDigest.getInstance(mdAlgorithm).digest(signatureBytes);
                StringBuilder sb = new StringBuilder();
                for (byte digestByte : digest) {
                    // ORing with 256 forces three hex digits, and substring(1, 3) keeps the low
                    // two: byte 0x0A gives 266, "10a", "0a"; byte -1 gives 511, "1ff", "ff".
                    String hexResult = Integer.toHexString(digestByte & 255 | 256);
                    sb.append(hexResult.substring(1, 3));
                }
                result = sb.toString();
            }
        } catch (Exception e) {
            Logger2.logThrowable(e);
        }
        // May return null when there is no signature or hashing failed and no override is set.
        return (sha1 != null && sha1.length() > 0) ? sha1 : result;
    }

    public String queryIdentifier() {
        String tag = decode(4, 22, 8623);
        String id = "";
        try {
            Intent intent = new Intent();
            String intentPackageName = decode(22, 39, 5406);
            String intentClassName = decode(39, 72, 2137);

            intent.setComponent(new ComponentName(intentPackageName,
                    intentClassName));
            String action = decode(72, 112, 8192);
            intent.setAction(action);
            // Flag 1 is Context.BIND_AUTO_CREATE.
            boolean bindResult = this.context.bindService(intent, this.serviceConnection, 1);
            StringBuilder sb = new StringBuilder();

            String bindResultStr = decode(112, 126, 5295);
            sb.append(bindResultStr);
            sb.append(bindResult);
            Logger2.info(tag, sb.toString());
            // A refused bind is still unbound, and the empty id is returned.
            if (!bindResult) {
                this.context.unbindService(this.serviceConnection);
                return id;
            }
            try {
                // Waits without a timeout for onServiceConnected.
                IBinder binder = this.binderQueue.take();
                IIdentifierService identifierService = new IIdentifierService.Proxy2(binder);
                String packageName = this.context.getPackageName();
                // Passed on unchanged even when null.
                String signatureSha1 = computeSignatureSha1();
                String key1 = decode(126, 130, 9080);
                id = identifierService.getIdentifier(packageName, signatureSha1, key1);
                StringBuilder sb2 = new StringBuilder();
                String resultLabel = decode(130, 142, 2418);
                sb2.append(resultLabel);
                sb2.append(id);
                Logger2.info(tag,
                        sb2.toString());
            } catch (Exception e) {
                Logger2.logThrowable(e);
            } finally {
                // Unbinds whether the remote call succeeded or threw.
                this.context.unbindService(this.serviceConnection);
            }
            return id;
        } catch (Exception e) {
            Logger2.info(tag,
                    decode(142, 167, 9292));
            Logger2.printIfDebug(e);
            return id;
        }
    }
}
