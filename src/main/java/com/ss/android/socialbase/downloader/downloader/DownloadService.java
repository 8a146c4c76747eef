/*
 * Android Service that passes its lifecycle to the ServiceDelegate it gets from
 * AppContextProvider. onCreate records the app context, fetches the delegate and gives it a weak
 * reference to this Service. onStartCommand calls the delegate's prepare on the calling thread,
 * then its onStartCommand on the provider's executor. onDestroy notifies the delegate and drops
 * it, which is why the background task reads the field again before use.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ss.android.socialbase.downloader.logger.DownloadLogger;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

public class DownloadService extends Service {

    private static short[] ENCODED = {-28888, -28887, -28923, -28882, -28887, -28893, -28825, -28893, -28888, -28880, -28887,
            -28885, -28888, -28890, -28893, -28908, -28894, -28875, -28879, -28882, -28892, -28894, -28913, -28890,
            -28887, -28893, -28885, -28894, -28875, -28825, -28826, -28806, -28825, -28887, -28878, -28885, -28885,
            -28803, -17986, -18040, -18017, -18021, -18044, -18034, -18040, -17971, -18046, -18045, -18007, -18040,
            -18018, -18023, -18017, -18046, -18028, -7657, -7620, -7644, -7619, -7617, -7620, -7630, -7625, -7680,
            -7626, -7647, -7643, -7622, -7632, -7626, -7565, -7620, -7619, -7680, -7641, -7630, -7647, -7641, -7664,
            -7620, -7618, -7618, -7630, -7619, -7625, 4243, 4280, 4256, 4281, 4283, 4280, 4278, 4275, 4228, 4274, 4261,
            4257, 4286, 4276, 4274};

    /**
     * Taken from the last slice of ENCODED, 85 to 100.
     */
    public static String TAG = decode(85, 100, 4311);

    public ServiceDelegate serviceDelegate;

    @Override
    public IBinder onBind(Intent intent) {
        DownloadLogger.debug(TAG, decode(0, 38, -28857) + (serviceDelegate != null));
        // Binding before a delegate is set, or after onDestroy has cleared it, returns null.
        if (serviceDelegate != null) {
            return serviceDelegate.onBind(intent);
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextProvider.setAppContext(this);
        serviceDelegate = AppContextProvider.getServiceDelegate();
        // The reference is weak, so the delegate does not keep this Service reachable after the
        // system destroys it.
        serviceDelegate.setServiceRef(new WeakReference<Service>(this));
    }

    @Override
    public void onDestroy() {
        if (DownloadLogger.isDebug()) {
            DownloadLogger.debug(TAG, decode(38, 55, -17939));
        }
        if (serviceDelegate != null) {
            serviceDelegate.onDestroy();
            // Cleared so that a start still queued on the executor finds null and skips its call.
            serviceDelegate = null;
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (DownloadLogger.isDebug()) {
            DownloadLogger.debug(TAG, decode(55, 85, -7597));
        }
        // prepare runs synchronously before any background work is submitted.
        serviceDelegate.prepare();
        ExecutorService runtimeExecutor = AppContextProvider.getThreadExecutor();
        // With no executor, the delegate's onStartCommand is never called for this start, although
        // prepare already ran.
        if (runtimeExecutor != null) {
            runtimeExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The field is read into a local once, so an onDestroy that clears it between
                    // the null check and the call cannot make this call fail.
                    ServiceDelegate delegate = serviceDelegate;
                    if (delegate != null) {
                        delegate.onStartCommand(intent, flags, startId);
                    }
                }
            });
        }

        // START_NOT_STICKY keeps the system from recreating the service after it is killed.
        // Otherwise START_REDELIVER_INTENT recreates it and delivers the last intent again.
        return AppContextProvider.isServiceNotSticky() ? Service.START_NOT_STICKY : Service.START_REDELIVER_INTENT;
    }

    /**
     * 解码ENCODED中以异或方式存储的字符串
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }
}
