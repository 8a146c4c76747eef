/*
 * Fetches an identifier from an external service bound by both action and explicit component.
 * fetchIdentifier binds, blocks on a one-slot queue until the connection callback delivers the
 * binder, reads the value through an IOaidService proxy, logs it and unbinds. The callback carries
 * no strings of its own; every tag, name and message comes from one XORed short table via decode.
 * Failures are logged and the empty default is returned.
 */
package com.kwad.sdk.core.identity.kwai;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.oaid.aidl.IOaidService;

import java.util.concurrent.LinkedBlockingQueue;

public class ServiceIdFetcher {
    /**
     * Table read by decode in slices; the last slice ends at index 174, the table's length.
     */
    private static short[] ENCODED = {7345, 7331, 7333, 7331, 7348, 7317, 7302, 7321, 7315, 7317, 7353, 7348, 7352, 7317,
            7324, 7296, 7317, 7298, 6675, 6687, 6685, 6750, 6673, 6659, 6661, 6659, 6750, 6685, 6659, 6673, 6750, 6673,
            6675, 6660, 6681, 6687, 6686, 6750, 6705, 6707, 6707, 6709, 6691, 6691, 6703, 6708, 6713, 6708, 8691, 8703,
            8701, 8638, 8689, 8675, 8677, 8675, 8638, 8701, 8675, 8689, 8638, 8643, 8677, 8672, 8672, 8700, 8693, 8701,
            8693, 8702, 8676, 8689, 8674, 8681, 8660, 8665, 8660, 2310, 2314, 2312, 2379, 2308, 2326, 2320, 2326, 2379,
            2312, 2326, 2308, 2379, 2358, 2320, 2325, 2325, 2313, 2304, 2312, 2304, 2315, 2321, 2308, 2327, 2332, 2337,
            2348, 2337, 2379, 2358, 2320, 2325, 2325, 2313, 2304, 2312, 2304, 2315, 2321, 2308, 2327, 2332, 2337, 2348,
            2337, 2358, 2304, 2327, 2323, 2316, 2310, 2304, 3624, 3626, 3643, 3584, 3598, 3590, 3595, 3695, 3616, 3630,
            3622, 3627, 3701, 5191, 5189, 5204, 5231, 5217, 5225, 5220, 5120, 5185, 5203, 5205, 5203, 5120, 5203, 5189,
            5202, 5206, 5193, 5187, 5189, 5120, 5198, 5199, 5204, 5120, 5190, 5199, 5205, 5198, 5188, 5147};
    public Context context;
    /**
     * One-slot hand-off between the connection callback and fetchIdentifier's blocking take.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                // put waits only if an earlier binder is still unclaimed. An interrupt there is
                // logged and the binder dropped.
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
        // Produces end - start characters by XORing each entry with key. For example, decode(77,
        // 130, key) builds a 53-character class name.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }

    public ServiceIdFetcher(Context ctx) {
        context = ctx;
    }

    public String fetchIdentifier() {
        String tag = decode(0, 18, 7408);
        String result = "";
        Intent intent;
        try {
            intent = new Intent();
            intent.setAction(decode(18, 48, 6768));
            // The component names both package and class, so the intent is explicit. The action
            // set above travels with the intent to the service.
            intent.setComponent(new ComponentName(decode(48, 77, 8592), decode(77, 130, 2405)));
            // Because onServiceConnected runs on the main thread, this call must come from a
            // worker thread or take never returns.
            boolean available = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (!available) {
                // Releases the connection even though binding failed, as Android expects after a
                // false return.
                context.unbindService(connection);
                return result;
            }
            try {
                // Blocks until the connection hands over the binder.
                IBinder service = binderQueue.take();
                // Any failure of the remote getOaidValue call is logged below, and result keeps
                // the empty default.
                IOaidService.Proxy2 oidService = new IOaidService.Proxy2(service);
                result = oidService.getOaidValue();
                Logger2.info(tag, decode(130, 143, 3663) + result);
            } catch (Exception e) {
                Logger2.logThrowable(e);
            } finally {
                // Unbinding in finally runs after both success and failure of the remote call.
                context.unbindService(connection);
            }
        } catch (Exception e) {
            // Covers failures before the wait, such as bindService throwing a SecurityException,
            // and logs a fixed message and then the throwable.
            Logger2.info(tag, decode(143, 174, 5152));
            Logger2.logThrowable(e);
        }
        return result;
    }

}
