/*
 * Stand-in for the DLNA cast library's time formatter under the name the app's callers use
 * (i.g.a.a.i.a; the library is not served by the Maven registry): ms as HH:mm:ss.
 */
package i.g.a.a.i;

import java.util.Locale;

public class a {
    public static String a(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
