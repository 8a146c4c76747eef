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

    /** A count as the feed shows it: as is below 10,000, else in ten-thousands with one decimal and "w". */
    /** A date (ms since the epoch) as the detail pages show it: year-month-day. */
    public static String formatDate(long time) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date(time));
    }

    public static String formatCount(long count) {
        return count < 10000 ? String.valueOf(count) : String.format(java.util.Locale.US, "%.1fw", count / 10000f);
    }

    /** The address with the query parameter text added ("a=b"). */
    public static String appendParam(String url, String param) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(param)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + param;
    }

    /** The text, or the default when it is empty. */
    public static String valueOrDefault(String text, String defaultValue) {
        return TextUtils.isEmpty(text) ? defaultValue : text;
    }
}
