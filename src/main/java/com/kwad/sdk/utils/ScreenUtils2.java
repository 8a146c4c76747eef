package com.kwad.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.kwad.sdk.KsAdSDKImpl;

/**
 * Keeps the OAID read from the device, so later starts need not read it again, and the SDK's
 * other small settings.
 */
public class ScreenUtils2 {
    private static final String PREFS = "sdk_oaid";
    private static final String KEY_OAID = "oaid";

    public static String readOaid(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_OAID, "");
    }

    public static void saveOaid(Context context, String oaid) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_OAID, oaid).apply();
    }

    private static SharedPreferences settings() {
        return KsAdSDKImpl.get().getContext().getSharedPreferences("ksadsdk_settings", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return settings().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        settings().edit().putString(key, value).apply();
    }

    /** Keeps when (ms) a landscape list last asked for its interstitial ad. */
    public static void saveInterstitialShowTime(Context context, long time) {
        settings().edit().putLong("interstitialShowTime", time).apply();
    }

    /** The time the screen's pages were last closed for the day (0 for never): they are not loaded ahead then. */
    public static long getScreenFlag(Context context) {
        return settings().getLong("screenFlag", 0);
    }
}
