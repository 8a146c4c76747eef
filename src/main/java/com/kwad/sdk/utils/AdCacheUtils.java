package com.kwad.sdk.utils;

import android.content.Context;

/** Records which ads (by their preload id) are held ready, and since when. */
public class AdCacheUtils {
    public static void cache(Context context, String preloadId) {
        if (context == null || preloadId == null) {
            return;
        }
        context.getSharedPreferences("ksadsdk_ad_cache", Context.MODE_PRIVATE).edit()
                .putLong(preloadId, System.currentTimeMillis()).apply();
    }
}
