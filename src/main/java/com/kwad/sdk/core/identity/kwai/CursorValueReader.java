/*
 * Reads one string from a content provider by querying a URI, taking a named column from the first
 * row, logging it and returning it. Every string it uses (log tag, URI, column name, log labels)
 * is built at call time by decode from the shared table, with each index range paired with its own
 * key. Any failure gives the empty string, and the cursor is closed on every path.
 */
package com.kwad.sdk.core.identity.kwai;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.utils.IoUtils;

public class CursorValueReader {
    public Context context;
    /**
     * Every string the class uses is a contiguous slice of this table, decoded with its own key,
     * so inserting or removing entries shifts all later ranges.
     */
    private static short[] encodedChars = {6898, 6861, 6866, 6859, 6880, 6849, 6866, 6861, 6855, 6849, 6893, 6880, 6892, 6849,
            6856, 6868, 6849, 6870, 4384, 4396, 4397, 4407, 4390, 4397, 4407, 4473, 4460, 4460, 4384, 4396, 4398, 4461,
            4405, 4394, 4405, 4396, 4461, 4405, 4398, 4400, 4461, 4362, 4391, 4371, 4401, 4396, 4405, 4394, 4391, 4390,
            4401, 4460, 4362, 4391, 4390, 4397, 4407, 4394, 4389, 4394, 4390, 4401, 4362, 4391, 4460, 4364, 4354, 4362,
            4359, 2946, 2965, 2968, 2945, 2961, 824, 826, 811, 784, 798, 790, 795, 895, 816, 830, 822, 827, 869, 8455,
            8453, 8468, 8495, 8481, 8489, 8484, 8512, 8454, 8449, 8457, 8460};

    /**
     * Each table entry from startIndex up to but not including endIndex is XORed with key and
     * narrowed to a char, so (0, 18, key) yields an 18-character string. A reversed range throws
     * NegativeArraySizeException, and a range past the table throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String decode(int startIndex, int endIndex, int key) {
        char[] charArray = new char[endIndex - startIndex];
        for (int i = 0;
             i < endIndex - startIndex;
             i++) {
            charArray[i] = (char) (encodedChars[startIndex + i] ^ key);
        }
        return new String(charArray);
    }

    public CursorValueReader(Context context) {
        this.context = context;
    }

    public String queryCursorValue() {
        String tag = decode(0, 18, 6820);
        // Stays empty when the provider returns no cursor or no rows, or when any step throws.
        String result = "";
        String uriStr = decode(18, 69, 4419);
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse(uriStr);
            cursor = this.context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                // The finally block below still runs on this early return.
                return result;
            }
            // Only the first row is read; any later rows are ignored.
            if (cursor.moveToNext()) {
                String columnName = decode(69, 74, 3060);
                // getColumnIndex returns -1 when the column is absent; if getString then throws,
                // the catch leaves result empty.
                int columnIndex = cursor.getColumnIndex(columnName);
                result = cursor.getString(columnIndex);
                StringBuilder sb = new StringBuilder();
                String resultLabel = decode(74, 87, 863);
                sb.append(resultLabel);
                sb.append(result);
                Logger2.info(tag,
                        sb.toString());
            }
        } catch (Exception e) {
            String errorMessage = decode(87, 99, 8544);
            Logger2.info(tag,
                    errorMessage);
            Logger2.printIfDebug(e);
        } finally {
            // Runs after success, an empty result or an exception.
            IoUtils.close(cursor);
        }
        return result;
    }
}
