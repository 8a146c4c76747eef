/*
 * Removes every match of one fixed pattern from a string, and collects every match of a regex the
 * caller supplies. The fixed pattern's text is rebuilt on each call from the short table by the
 * XOR helper at the bottom.
 */
package app.util2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {
    private static short[] encoded = {3353, 3382, 3439, 3385, 3404, 3385, 3400, 3385, 3407};

    /**
     * 移除正则表达式中的匹配
     */
    public static String removeMatches(String string) {
        // A null input returns an empty string, not null. The pattern is decoded and compiled
        // again on every call.
        return string != null ? Pattern.compile(decode(0, 9, 3397)).matcher(string).replaceAll("") : "";
    }

    /**
     * Collects group 0, the whole matched text, of each successive non-overlapping match in order.
     * The result is an empty list when nothing matches.
     */
    public static List<String> findAllMatches(String content, String regex) {
        List<String> result = new ArrayList<String>();
        Matcher matcher = Pattern.compile(regex).matcher(content);
        while (matcher.find()) {
            result.add(matcher.group(0));
        }
        return result;
    }

    /**
     * Builds a string of end - start chars, where char i is encoded[start + i] XOR key. For
     * example, (0, 9, key) reads all nine table entries.
     */
    private static String decode(int start, int end, int key) {
        char[] cs = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            cs[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(cs);
    }
}
