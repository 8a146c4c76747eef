package com.kwad.sdk.oaidext;

import android.content.Context;

/**
 * The optional external OAID extension. It is not part of this build, so it is not available and
 * a request gives nothing.
 */
public class ExternalOaidHelper {
    public interface KeyProvider {
        void doActionWithOaid(String oaid);
    }

    public static boolean isAvailable() {
        return false;
    }

    public static void requestOaid(Context context, KeyProvider keyProvider) {
    }
}
