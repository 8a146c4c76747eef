/*
 * Static helpers that assemble SQL text in a StringBuilder: names are wrapped in double quotes,
 * lists are joined with commas, and each column gets a '?' placeholder. The append helpers return
 * the builder they were given, so calls chain. The build methods create a builder with a leading
 * literal, append the quoted table name, then either a quoted column list with matching
 * placeholders or table-qualified pairs, and return the string.
 */
package com.ss.android.socialbase.downloader.util;

public class SqlBuilder {

    private static short[] stringTable = {};

    /**
     * A null str is appended as the text null, so the result is the four letters null between
     * quotes.
     */
    public static StringBuilder appendQuoted(StringBuilder sb, String str) {
        sb.append('"');
        sb.append(str);
        sb.append('"');
        return sb;
    }

    public static StringBuilder appendQuotedItems(StringBuilder sb, String[] strs) {
        // Each item is quoted and followed by a two-char decoded suffix, and commas go only
        // between items; an empty array appends nothing.
        for (int i = 0; i < strs.length; i++) {
            appendQuoted(sb, strs[i]).append(decode(91, 93, 83));
            if (i < strs.length - 1) sb.append(',');
        }
        return sb;
    }

    /**
     * Appends key, a two-char decoded separator, v, then a closing double quote.
     */
    public static StringBuilder appendKeyValue(StringBuilder sb, String key, String v) {
        sb.append(key);
        sb.append(decode(52, 54, 7977));
        sb.append(v);
        sb.append('"');
        return sb;
    }

    /**
     * Same quoting and comma joining as appendQuotedItems but with no per-item suffix; {a, b}
     * gives "a","b".
     */
    public static StringBuilder appendQuotedJoined(StringBuilder sb, String[] strs) {
        int len = strs.length;
        for (int i = 0; i < len; i++) {
            sb.append('"');
            sb.append(strs[i]);
            sb.append('"');
            if (i < len - 1) sb.append(',');
        }
        return sb;
    }


    // The third argument is not used; the placeholder count follows the column count.
    public static String buildPlaceholderSql(String tableName, String[] cs, String[] vs) {
        StringBuilder sb = new StringBuilder(decode(56, 79, 5077));
        sb.append("\"" + tableName + "\"");
        sb.append(decode(79, 81, 2764));
        appendQuotedJoined(sb, cs);
        sb.append(decode(81, 91, 9487));
        // Placeholders are counted from cs, so their number always equals the number of quoted
        // columns.
        appendPlaceholders(sb, cs.length).append(')');
        return sb.toString();
    }

    public static StringBuilder appendPlaceholders(StringBuilder sb, int slen) {
        // For slen 3 the first two passes append a decoded two-char piece and the last appends
        // '?'; slen 0 appends nothing.
        for (int i = 0; i < slen; i++)
            if (i < slen - 1)
                sb.append(decode(50, 52, 4685));
            else
                sb.append('?');
        return sb;
    }

    public static StringBuilder appendPairs(StringBuilder sb, String tableName, String[] ws) {
        for (int i = 0; i < ws.length; i++) {
            // tableName is used as the key for every entry; both callers pass it already wrapped
            // in quotes.
            appendKeyValue(sb, tableName, ws[i]).append(decode(54, 56, 6458));
            if (i < ws.length - 1) sb.append(',');
        }
        return sb;
    }

    /**
     * Works like buildPlaceholderSql, except that the caller supplies the leading text instead of
     * a decoded literal.
     */
    public static String buildPrefixedPlaceholderSql(String ignoreString, String tabledName, String[] cs) {
        StringBuilder sb = new StringBuilder(ignoreString);
        sb.append('"');
        sb.append(tabledName);
        sb.append('"');
        sb.append(decode(0, 2, 3696));
        appendQuotedJoined(sb, cs);
        sb.append(decode(2, 12, 3511));
        appendPlaceholders(sb, cs.length).append(')');
        return sb.toString();
    }

    public static String buildTableQualifiedSql(String tableName, String[] ws) {
        // The name is quoted once here, so the prefix and every pair from appendPairs share the
        // quoted form.
        tableName = "\"" + tableName + "\"";
        StringBuilder sb = new StringBuilder(decode(12, 24, 2931));
        sb.append(tableName);
        // The pair clause is added only for a non-null, non-empty ws; otherwise the result is the
        // leading literal plus the table name.
        if (ws != null && ws.length > 0) {
            sb.append(decode(24, 31, 905));
            appendPairs(sb, tableName, ws);
        }
        return sb.toString();
    }

    public static String buildTableQualifiedItemsSql(String tableName, String[] vs, String[] ws) {
        tableName = "\"" + tableName + "\"";
        StringBuilder sb = new StringBuilder(decode(31, 38, 7453));
        sb.append(tableName);
        sb.append(decode(38, 43, 3432));
        // vs must be non-null, since appendQuotedItems reads its length without a check.
        appendQuotedItems(sb, vs);
        if (ws != null && ws.length > 0) {
            sb.append(decode(43, 50, 9445));
            appendPairs(sb, tableName, ws);
        }
        return sb.toString();
    }

    /**
     * Builds a string of limit - offset chars, each being the stringTable entry at offset + idx
     * XORed with xor; decode(0, 2, k) yields two chars.
     */
    private static String decode(int offset, int limit, int xor) {
        char[] decode = new char[limit - offset];
        for (int idx = 0; idx < limit - offset; ++idx) {
            decode[idx] = (char) (stringTable[offset + idx] ^ xor);
        }
        return new String(decode);
    }
}
