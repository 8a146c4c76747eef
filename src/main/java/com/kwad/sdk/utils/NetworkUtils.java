package com.kwad.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen state the SDK checks before it shows a page.
 */
public class NetworkUtils {
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
