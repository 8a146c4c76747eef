/*
 * Binds to another app's service by explicit package and class, waits for its binder, wraps it in
 * ISerialService.Proxy2, calls getSerial and then unbinds. The connection callback hands the
 * binder to the waiting caller through a one-slot blocking queue. Because onServiceConnected is
 * delivered on the main thread and take has no timeout, queryIdentifier must run on a background
 * thread or it waits forever. Failures are logged and give the empty string.
 */
package com.kwad.sdk.core.identity.kwai;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.kwad.sdk.core.oaid.aidl.ISerialService;
import com.kwad.sdk.core.log.Logger2;

import java.util.concurrent.LinkedBlockingQueue;

public class ServiceBinderReader {
    /**
     * With capacity one, put in the callback blocks while an earlier binder is still queued, and
     * take in queryIdentifier blocks until one arrives.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    public Context context;
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            try {
                // put, not offer, makes the callback wait for the slot instead of dropping the
                // binder.
                binderQueue.put(binder);
            } catch (Exception e) {
                Logger2.logThrowable(e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Decodes the slice startIndex to endIndex, exclusive, by XOR with key.
     */
    private static String decode(int startIndex, int endIndex, int key) {
        char[] charArray = new char[endIndex - startIndex];
        for (int i = 0; i < endIndex - startIndex; i++) {
            charArray[i] = (char) (encodedChars[startIndex + i] ^ key);
        }
        return new String(charArray);
    }

    /**
     * Each string is a slice decoded with its own key; the ranges in the calls below depend on
     * this exact layout.
     */
    private static short[] encodedChars = {2762, 2808, 2804, 2794, 2796, 2807, 2814, 2781, 2812, 2799, 2800, 2810, 2812, 2768,
            2781, 2769, 2812, 2805, 2793, 2812, 2795, 4668, 4656, 4658, 4721, 4652, 4670, 4658, 4652, 4650, 4657, 4664,
            4721, 4670, 4657, 4667, 4653, 4656, 4662, 4667, 4721, 4667, 4666, 4649, 4662, 4668, 4666, 4662, 4667, 4652,
            4666, 4653, 4649, 4662, 4668, 4666, 6668, 6656, 6658, 6721, 6684, 6670, 6658, 6684, 6682, 6657, 6664, 6721,
            6670, 6657, 6667, 6685, 6656, 6662, 6667, 6721, 6667, 6666, 6681, 6662, 6668, 6666, 6662, 6667, 6684, 6666,
            6685, 6681, 6662, 6668, 6666, 6721, 6699, 6666, 6681, 6662, 6668, 6666, 6694, 6667, 6716, 6666, 6685, 6681,
            6662, 6668, 6666, 2945, 2947, 2962, 2985, 2983, 2991, 2978, 3014, 2953, 2951, 2959, 2946, 3036, 5955, 5953,
            5968, 5995, 5989, 5997, 5984, 5892, 5975, 5953, 5974, 5970, 5965, 5959, 5953, 5892, 5962, 5963, 5968, 5892,
            5954, 5963, 5969, 5962, 5952};

    public ServiceBinderReader(Context context) {
        this.context = context;
    }

    public String queryIdentifier() {
        String tag = decode(0, 21, 2713);
        String id = "";
        try {
            Intent intent = new Intent();
            String intentPackageName = decode(21, 56, 4703);
            String intentClassName = decode(56, 107, 6767);

            intent.setClassName(intentPackageName, intentClassName);
            // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if it is not running.
            if (this.context.bindService(intent, this.serviceConnection, 1)) {
                try {
                    try {
                        // Blocks with no timeout until onServiceConnected queues the binder.
                        IBinder binder = this.binderQueue.take();
                        ISerialService serialService = new ISerialService.Proxy2(binder);
                        // A RemoteException from the remote call is caught below, and id stays
                        // empty.
                        id = serialService.getSerial();
                        StringBuilder sb = new StringBuilder();
                        String resultLabel = decode(107, 120, 3046);
                        sb.append(resultLabel);
                        sb.append(id);
                        Logger2.info(tag,
                                sb.toString());
                    } catch (Exception e) {
                        Logger2.logThrowable(e);
                    }
                } finally {
                    // Unbinds whether or not the remote call succeeded.
                    this.context.unbindService(this.serviceConnection);
                }
            } else {
                // Also unbinds when binding was refused; anything thrown here reaches the outer
                // catch.
                this.context.unbindService(this.serviceConnection);
            }
        } catch (Exception e) {
            Logger2.info(tag,
                    decode(120, 145, 5924));
            Logger2.logThrowable(e);
        }
        return id;
    }
}
