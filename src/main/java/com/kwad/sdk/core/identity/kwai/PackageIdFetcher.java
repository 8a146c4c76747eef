/*
 * Obtains a device identifier and a status flag from an external service. fetchIdentifier binds by
 * action within a fixed package, then blocks on a one-slot queue until the connection callback
 * supplies the binder. It queries the binder through an IDeviceIdService proxy, logs both values
 * and unbinds. Strings are rebuilt at call time by decode from two XORed short tables, one on the
 * class and one inside the connection. Only the identifier is returned, and failures leave the
 * empty default.
 */
package com.kwad.sdk.core.identity.kwai;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.oaid.aidl.IDeviceIdService;

import java.util.concurrent.LinkedBlockingQueue;

public class PackageIdFetcher {
    private static short[] ENCODED = {1415, 1432, 1419, 1450, 1465, 1446, 1452, 1450, 1414, 1419, 1415, 1450, 1443, 1471,
            1450, 1469, 6746, 6742, 6740, 6679, 6732, 6742, 6749, 6736, 6730, 6679, 6742, 6729, 6748, 6743, 6749, 6748,
            6735, 6736, 6746, 6748, 6679, 6774, 6761, 6780, 6775, 6768, 6781, 6762, 6758, 6762, 6780, 6763, 6767, 6768,
            6778, 6780, 4984, 4980, 4982, 4917, 4979, 4974, 4986, 4972, 4990, 4978, 4917, 4979, 4972, 4978, 4991, 71,
            69, 84, 111, 97, 105, 100, 0, 79, 65, 73, 68, 26, 9362, 9362, 9437, 9424, 9424, 9420, 9349, 6047, 6045,
            6028, 6071, 6073, 6065, 6076, 6104, 6032, 6031, 6104, 6027, 6045, 6026, 6030, 6033, 6043, 6045, 6104, 6038,
            6039, 6028, 6104, 6046, 6039, 6029, 6038, 6044};
    public Context context;
    /**
     * Capacity one, so the binder passes from the callback's put to the caller's take. A second
     * put waits until the first binder is taken.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    public ServiceConnection connection = new ServiceConnection() {
        private final short[] encoded = {-23871, -23842, -23859, -23828, -23809, -23840, -23830, -23828, -23872, -23859,
                -23871, -23828, -23835, -23815, -23828, -23813, -21298, -21297, -21262, -21308, -21293, -21289, -21304,
                -21310, -21308, -21278, -21298, -21297, -21297, -21308, -21310, -21291, -21308, -21307};

        // Decodes an XOR-obfuscated slice of this connection's string table.
        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                chars[i] = (char) (encoded[start + i] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            String tag = decode(0, 16, -23927);
            String message = decode(16, 34, -21343);
            try {
                Logger2.info(tag, message);
                // Wakes fetchIdentifier, which is blocked in take. An interrupt during put is
                // caught and logged, and the binder is lost.
                binderQueue.put(iBinder);
            } catch (Exception e) {
                Logger2.logThrowable(e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    // Decodes an XOR-obfuscated slice of the string table.
    private static String decode(int start, int end, int key) {
        // XORs each entry in [start, end) with key and narrows it to char. For example, decode(16,
        // 52, key) returns a 36-character string.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }

    public PackageIdFetcher(Context ctx) {
        context = ctx;
    }

    public String fetchIdentifier() {
        String tag = decode(0, 16, 1487);
        String oaid = "";
        Intent intent;
        try {
            // An action alone would give an implicit intent, which bindService rejects on Android
            // 5.0 and later. setPackage on the next line narrows the intent to one package so the
            // bind is allowed.
            intent = new Intent(decode(16, 52, 6713));
            intent.setPackage(decode(52, 67, 4891));
            // The connection callback arrives on the main thread, so calling this from the main
            // thread would leave take waiting forever.
            boolean available = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (!available) {
                // Android expects unbindService even when bindService returns false, so the
                // connection is released before returning.
                context.unbindService(connection);
                return oaid;
            }
            try {
                // Blocks until the connection hands over the binder.
                IBinder service = binderQueue.take();
                IDeviceIdService.Proxy2 idfv = new IDeviceIdService.Proxy2(service);
                oaid = idfv.getDeviceId();
                // The flag only appears in the log line; the caller receives just the identifier.
                boolean limited = idfv.isStatusZero();
                Logger2.info(tag, decode(67, 80, 32) + oaid + decode(80, 87, 9407) + limited);
            } catch (Exception e) {
                Logger2.logThrowable(e);
            } finally {
                // The service is unbound whether the remote calls succeeded or threw.
                context.unbindService(connection);
            }
        } catch (Exception e) {
            Logger2.info(tag, decode(87, 115, 6136));
            // Unlike the inner handler, this outer failure path passes the throwable to
            // printIfDebug rather than to logThrowable.
            Logger2.printIfDebug(e);
        }
        return oaid;
    }

}
