/*
 * An Android started service that takes intents carrying an action and an integer id extra and
 * routes them to download operations. onCreate stores the service as the app context before any
 * intent is handled. Each intent is dropped at the first failed check: a null intent, an empty
 * action, then a zero id. One action runs handleTask on the shared thread executor, another calls
 * handleRequest on the calling thread, and a third calls refresh.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;

public class DownloadHandleService extends Service {

    private static short[] stringTable = {};

    public static String SHARED_VALUE = decode(165, 186, 9525);

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Zero is both the default for an absent extra and the value that stops handling, so even
        // the refresh action needs a nonzero id.
        final int downloadId = intent.getIntExtra(decode(0, 17, 1723), 0);
        if (downloadId == 0) {
            return;
        }
        if (action.equals(decode(17, 65, 3988))) {
            AppContextProvider.getThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        DownloadManager.getInstance().handleTask(downloadId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } else if (action.equals(decode(65, 112, 6882))) {
            DownloadManager.getInstance().handleRequest(downloadId);
        } else if (action.equals(decode(112, 165, 6172))) {
            AppContextProvider.refresh();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextProvider.setAppContext(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        handleIntent(intent);
        // The system will not restart the service on its own after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static String decode(int offset, int limit, int xor) {
        char[] decode = new char[limit - offset];
        for (int idx = 0; idx < limit - offset; ++idx) {
            decode[idx] = (char) (stringTable[offset + idx] ^ xor);
        }
        return new String(decode);
    }
}
