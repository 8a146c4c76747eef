/*
 * Rewrites a user-entered address. It trims the input, adds a scheme prefix chosen by the leading
 * text, then either URL-encodes the result and places it between two fixed decoded strings, or
 * prefixes the default scheme if no known prefix applies. All literals come from the XOR-decoded
 * table.
 */
package app.util2;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtils {
    private static short[] encoded = {5345, 5345, 5345, 5304, 4557, 4575, 4571, 4497, 4484, 4484, 5811, 5807, 5807, 5803,
            5857, 5876, 5876, 7142, 7156, 7152, 7086, 7463, 8693, 8694, 8699, 8673, 8672, 8622, 2622, 2594, 2594, 2598,
            2597, 2668, 2681, 2681, 8918, 8011, 8010, 8024, 7987, 7974, 5477, 5497, 5497, 5501, 5431, 5410, 5410, 5498,
            5498, 5498, 5411, 5487, 5484, 5476, 5481, 5496, 5411, 5486, 5474, 5472, 5410, 5502, 5426, 5498, 5481, 5424,
            9333, 9274, 9270, 9326, 9222, 9223, 9237, 9342, 9323, 211, 207, 207, 203, 129, 148, 148, 7690, 7702, 7702,
            7698, 7697, 7768, 7757, 7757};
    /**
     * These initializers call decode during class loading, so encoded must stay declared above
     * them; static fields initialize in textual order.
     */
    public static String primaryValue = decode(77, 84, 187);
    public static String secondaryValue = decode(84, 92, 7778);

    /**
     * 对url地址进行修改
     */
    public static String normalizeUrl(String url) {
        String res;
        res = url.trim();
        String alternatePrefix = decode(4, 10, 4523);
        String defaultPrefix = decode(10, 17, 5851);
        // Only one prefix is added here, chosen by which of two leading strings the input starts
        // with.
        if (res.startsWith(decode(0, 4, 5270))) {
            res = defaultPrefix + res;
        } else if (res.startsWith(decode(17, 21, 7040))) {
            res = alternatePrefix + res;
        }

        final String separator = decode(21, 22, 7433);
        final boolean hasSeparator = res.contains(separator);
        // 移除分隔符后，是否为数字
        boolean isDigits = TextUtils.isDigitsOnly(res.replace(separator, ""));
        // Numeric only if the text is all digits once separators are removed, has at least four
        // digits, and contains the separator. Four digits split by one separator qualifies; three
        // digits do not.
        final boolean isNumeric = isDigits && res.replace(separator, "").length() >= 4 && res.contains(separator);
        final boolean hasKeyword = res.contains(decode(22, 28, 8596));
        String otherPrefix = decode(28, 36, 2646);
        final boolean hasKnownPrefix = res.startsWith(alternatePrefix) || res.startsWith(defaultPrefix) || res.startsWith(otherPrefix) || isNumeric;
        // Wrapping is skipped when the separator appears without the char decoded from entry 36,
        // or when the keyword appears.
        final boolean shouldWrap = !((!res.contains(decode(36, 37, 8950)) && hasSeparator) || hasKeyword);
        if (isNumeric && (!res.startsWith(defaultPrefix) || !res.startsWith(otherPrefix))) {
            res = defaultPrefix + res;
        }

        if (shouldWrap) {
            try {
                res = URLEncoder.encode(res, decode(37, 42, 7966));
            } catch (UnsupportedEncodingException e) {
                // If the charset is rejected, the error is only logged, and the unencoded text is
                // still wrapped below.
                e.printStackTrace();
            }
            res = decode(42, 68, 5389) + res + decode(68, 77, 9299);
        } else if (!hasKnownPrefix) {
            res = defaultPrefix + res;
        }
        return res;
    }

    private static String decode(int start, int end, int key) {
        char[] cs = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            cs[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(cs);
    }
}
