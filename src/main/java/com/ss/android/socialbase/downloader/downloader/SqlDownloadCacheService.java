/*
 * Exposes the download storage's binder through a Service. onBind returns the IBinder behind the
 * storage from AppContextProvider, or an empty Binder when there is none. startCacheService binds
 * when given a connection and always starts the service, so it stays up after the client unbinds.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.ss.android.socialbase.downloader.impls.DefaultDownloadRuntime;

public class SqlDownloadCacheService extends Service {
    private static short[] ENCODED = {6420, 6419, 6406, 6421, 6419, 6452, 6402, 6421, 6417, 6414, 6404, 6402, 6438, 6409,
            6403, 6437, 6414, 6409, 6403, 6471, 6401, 6406, 6414, 6411, 1328, 1298, 1295, 1319, 1292, 1300, 1293, 1295,
            1292, 1282, 1287, 1312, 1282, 1280, 1291, 1286, 1328, 1286, 1297, 1301, 1290, 1280, 1286};

    public static String TAG = decode(24, 47, 1379);

    /**
     * A null context returns at once; any failure to bind or start is logged as a warning with its
     * Throwable and not rethrown.
     */
    public static void startCacheService(Context context, ServiceConnection connection) {
        if (context == null) {
            return;
        }

        try {
            Intent service = new Intent(context, SqlDownloadCacheService.class);
            if (connection != null) {
                // BIND_AUTO_CREATE creates the service if needed. The startService that follows
                // also marks it as started, so its lifetime does not end with the connection.
                context.bindService(service, connection, Context.BIND_AUTO_CREATE);
            }
            context.startService(service);
        } catch (Throwable throwable) {
            Log.w(TAG, decode(0, 24, 6503), throwable);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        BinderProvider binderProvider = null;
        // The storage is unwrapped in two ways: DefaultDownloadRuntime supplies its provider
        // through getBinderProvider, and any other storage is used directly if it implements
        // BinderProvider.
        DownloadStorage downloadRuntime = AppContextProvider.getDownloadStorage();
        if (downloadRuntime instanceof DefaultDownloadRuntime) {
            binderProvider = ((DefaultDownloadRuntime) downloadRuntime).getBinderProvider();
        } else if (downloadRuntime instanceof BinderProvider) {
            binderProvider = (BinderProvider) downloadRuntime;
        }
        // instanceof is false for null, so missing storage, or a provider that is not an IBinder,
        // falls back to a Binder with no methods.
        if (binderProvider instanceof IBinder) {
            return (IBinder) binderProvider;
        }
        return new Binder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stores the application context, which outlives this Service, rather than the Service
        // itself.
        AppContextProvider.setAppContext(getApplicationContext());
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Keeps the platform's default result unless the provider asks for START_NOT_STICKY.
        int startCommand = super.onStartCommand(intent, flags, startId);
        return AppContextProvider.isServiceNotSticky() ? Service.START_NOT_STICKY : startCommand;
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
