/*
 * Stand-in for com.tencent.smtt.sdk.QbSdk (Tencent X5 / TBS, not served by the registry): the X5
 * core here is com.tencent.smtt.sdk.WebView handing on to android.webkit.WebView, so initialising
 * marks the core ready and reports it to the callback on the main thread.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {
    private static volatile boolean coreInited;

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        coreInited = true;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(true);
            });
        }
    }

    public static boolean isTbsCoreInited() {
        return coreInited;
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }
}
