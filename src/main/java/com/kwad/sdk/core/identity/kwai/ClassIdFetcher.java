/*
 * Reads an identifier from another app's bound service. fetchIdentifier binds to a fixed package
 * and class, then waits on a one-slot queue until the connection callback puts the service binder
 * into it. It then calls getAppId through an IAppIdService proxy and unbinds. Every string it
 * uses, including the log tag, the component names and the messages, is rebuilt at run time by
 * decode from tables of XORed shorts. Failures are logged and leave the empty default as the
 * result.
 */
package com.kwad.sdk.core.identity.kwai;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.oaid.aidl.IAppIdService;

import java.util.concurrent.LinkedBlockingQueue;

public class ClassIdFetcher {
    /**
     * Character table for decode; each call names a half-open slice [start, end) and the key that
     * restores that slice.
     */
    private static short[] ENCODED = {1140, 1117, 1110, 1111, 1102, 1111, 1148, 1117, 1102, 1105, 1115, 1117, 1137, 1148,
            1136, 1117, 1108, 1096, 1117, 1098, 3007, 2995, 2993, 3058, 2982, 2985, 2997, 3058, 3000, 3001, 2986, 2997,
            3007, 3001, 2997, 3000, 2991, 3001, 2990, 2986, 2997, 3007, 3001, 3766, 3770, 3768, 3835, 3759, 3744, 3772,
            3835, 3761, 3760, 3747, 3772, 3766, 3760, 3772, 3761, 3750, 3760, 3751, 3747, 3772, 3766, 3760, 3835, 3729,
            3760, 3747, 3772, 3766, 3760, 3772, 3761, 3718, 3760, 3751, 3747, 3772, 3766, 3760, 5906, 5904, 5889, 5946,
            5940, 5948, 5937, 5973, 5914, 5908, 5916, 5905, 5967, 949, 951, 934, 925, 915, 923, 918, 1010, 926, 951,
            956, 957, 932, 957, 1010, 929, 951, 928, 932, 955, 945, 951, 1010, 956, 957, 934, 1010, 948, 957, 935, 956,
            950};
    public Context context;
    /**
     * Capacity one. The callback's put waits while a binder is still queued, and take in
     * fetchIdentifier waits until one arrives. This hand-off is the only link between the calling
     * thread and the callback.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    public ServiceConnection connection = new ServiceConnection() {
        private final short[] encoded = {-19597, -19622, -19631, -19632, -19639, -19632, -19589, -19622, -19639, -19626,
                -19620, -19622, -19594, -19589, -19593, -19622, -19629, -19633, -19622, -19635, -20930, -20929, -20990,
                -20940, -20957, -20953, -20936, -20942, -20940, -20974, -20930, -20929, -20929, -20940, -20942, -20955,
                -20940, -20939};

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
            // The tag and message come from this connection's own table, which is separate from
            // the outer class's table.
            String tag = decode(0, 20, -19649);
            String message = decode(20, 38, -20911);
            try {
                Logger2.info(tag, message);
                // Hands the binder to fetchIdentifier, which is waiting in take. If the thread is
                // interrupted while waiting on a full queue, the exception is logged and the
                // binder is dropped.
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
        // Builds end - start characters, each one the table entry XORed with key and cut to 16
        // bits. For example, decode(43, 82, key) yields a 39-character string. end must lie
        // between start and the table length, or the allocation or array access throws.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }

    public ClassIdFetcher(Context ctx) {
        context = ctx;
    }

    public String fetchIdentifier() {
        String tag = decode(0, 20, 1080);
        String result = "";
        Intent intent;
        try {
            intent = new Intent();
            // setClassName takes the target package first and the service class second, which
            // makes the intent explicit.
            intent.setClassName(decode(20, 43, 3036), decode(43, 82, 3797));
            // Android delivers onServiceConnected on the main thread, so this method must run on
            // another thread, or take below would wait forever.
            boolean available = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (!available) {
                // The connection is released even though binding was refused, and then the empty
                // default is returned.
                context.unbindService(connection);
                return result;
            }
            try {
                // Blocks until the connection hands over the binder.
                IBinder service = binderQueue.take();
                // The proxy wraps the raw binder so getAppId runs as a remote call. If that call
                // throws, the handler below logs it and result stays empty.
                IAppIdService.Proxy2 appIdService = new IAppIdService.Proxy2(service);
                result = appIdService.getAppId();
                Logger2.info(tag, decode(82, 95, 6005) + result);
            } catch (Exception e) {
                Logger2.logThrowable(e);
            } finally {
                // Unbinding in finally releases the service whether or not the remote call
                // succeeded.
                context.unbindService(connection);
            }
        } catch (Exception e) {
            // Handles failures before the wait, such as bindService throwing a SecurityException,
            // and logs a fixed message followed by the throwable.
            Logger2.info(tag, decode(95, 127, 978));
            Logger2.logThrowable(e);
        }
        return result;
    }

}
