package com.kwad.sdk.oaidext;

import android.content.Context;

/**
 * The optional OAID provider extension. It is not part of this build, so it is not available and
 * a request gives nothing.
 */
public class OaidProviderHelper {
    public interface Callback {
        void onReceived(String oaid);
    }

    public static boolean isAvailable() {
        return false;
    }

    public static void requestOaid(Context context, Callback callback) {
    }
}
