package com.kwad.sdk.utils;

import java.util.Locale;

/** Shows a time as a player does. */
public class TimeFormatUtils {
    /** ms as minutes and seconds ("03:07"), with hours first past an hour ("1:02:03"). */
    public static String formatDuration(long ms) {
        long seconds = Math.max(ms, 0) / 1000;
        long hours = seconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
