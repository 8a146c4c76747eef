package app.download.util;

import java.net.MalformedURLException;
import java.net.URL;

/** Address helpers for playlists: clean-up, absolute test and resolving against a base. */
public class UrlUtils {
    /** The address without surrounding blanks or line ends. */
    public static String normalize(String url) {
        return url == null ? "" : url.trim();
    }

    /** True when the address carries its own scheme (http://, https://). */
    public static boolean isAbsoluteUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * The address of rel as seen from base: an absolute rel stays as it is, a path starting with
     * "/" goes to base's host, any other is taken from base's folder.
     */
    public static String resolve(String base, String rel) {
        String relative = normalize(rel);
        if (isAbsoluteUrl(relative)) {
            return relative;
        }
        try {
            return new URL(new URL(normalize(base)), relative).toString();
        } catch (MalformedURLException e) {
            return normalize(base) + relative;
        }
    }
}
