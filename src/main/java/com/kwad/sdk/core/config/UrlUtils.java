/*
 * Decides whether a URL's host matches a list of host fragments. isBlockedUrl parses the URL with
 * java.net.URI, takes its host, and reports true if the host contains any built-in string in
 * blockedHosts or any keyword from ConfigManager2.getKeywordWhiteList(). Empty input, a missing
 * host or a parse failure all give false.
 */
package com.kwad.sdk.core.config;

import android.text.TextUtils;

import java.net.URI;

public class UrlUtils {

    private static short[] encodedChars = {6022, 6024, 6023, 6034, 6025, 6030, 6038, 6095, 6018, 6030, 6028,
            5499, 5477, 5489, 5497, 5475, 5496, 5503, 5477, 5438,
            5491, 5503, 5501, 814, 809, 828, 809, 820, 830, 883,
            804, 805, 820, 816, 826, 814, 883, 830, 818, 816};
    private static String decode(int s, int e, int k) {
        char[] result = new char[e - s];
        for (int i = 0; i < e - s; i++)
            result[i] = (char) (encodedChars[s + i] ^ k);
        return new String(result);
    }

    /**
     * Each entry is decoded from its own consecutive range of encodedChars (0–11, 11–23, 23–40)
     * with a separate XOR key.
     */
    public static final String[] blockedHosts = new String[]{
            decode(0, 11, 6113),
            decode(11, 23, 5392),
            decode(23, 40, 861),
    };

    public static boolean isBlockedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        boolean isBlocked = false;
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            // getHost returns null for relative URLs such as "/a/b", and both checks return false
            // on a null or empty host.
            isBlocked = isBlockedHost(host) || isInHostConfig(host);
        } catch (Exception e) {
        }
        return isBlocked;
    }

    public static boolean isBlockedHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        } else {
            for (String block : blockedHosts) {
                // Substring match rather than equality, so a fragment "ab" matches the host
                // "xaby".
                if (host.contains(block)) {
                    return true;
                }
            }
            return false;
        }
    }

    // in config
    public static boolean isInHostConfig(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        } else {
            for (String white : ConfigManager2.getKeywordWhiteList()) {
                if (host.contains(white)) {
                    return true;
                }
            }
            return false;
        }
    }

}
