package com.kwad.sdk.utils;

import android.content.Context;

/**
 * Keeps the OAID read from the device, so later starts need not read it again.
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
}
