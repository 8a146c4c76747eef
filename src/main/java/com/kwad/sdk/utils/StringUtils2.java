package com.kwad.sdk.utils;

import android.text.TextUtils;

/**
 * Checks on the texts that come from the server.
 */
public class StringUtils2 {
    public static boolean isNullOrEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** Empty, or the text "null" that a JSON null turns into. */
    public static boolean isNullString(String text) {
        return TextUtils.isEmpty(text) || "null".equals(text);
    }

    /** Blank or a null text: no usable value. */
    public static boolean isInvalid(String text) {
        return isNullString(text) || text.trim().isEmpty();
    }
}
