/*
 * Reads an identifier from another app's content provider. fetchIdentifier queries a fixed URI
 * with one selection argument, and readIdFromCursor takes the string column from the first row. No
 * binding or waiting is involved, so the call returns as soon as the query does. Any failure is
 * printed or logged and leaves the empty string as the result.
 */
package com.kwad.sdk.core.identity.kwai;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.utils.IoUtils;

public class ProviderIdReader {
    private static short[] ENCODED = {6751, 6728, 6725, 6748, 6732, 772, 776, 771, 770, 7817, 7828, 7836, 7813, 7838, 7817,
            7816, 9409, 9449, 9445, 9462, 9465, 9416, 9449, 9466, 9445, 9455, 9449, 9413, 9416, 9412, 9449, 9440, 9468,
            9449, 9470, 6469, 6473, 6472, 6482, 6467, 6472, 6482, 6428, 6409, 6409, 6469, 6473, 6475, 6408, 6475, 6467,
            6479, 6492, 6483, 6408, 6464, 6474, 6495, 6475, 6467, 6408, 6473, 6486, 6467, 6472, 6479, 6466, 6485, 6466,
            6477, 6409, 6002, 6012, 6004, 6009, 454, 452, 469, 494, 480, 488, 485, 385, 462, 448, 456, 453, 411, 3646,
            3644, 3629, 3606, 3608, 3600, 3613, 3705, 3626, 3644, 3627, 3631, 3632, 3642, 3644, 3705, 3639, 3638, 3629,
            3705, 3647, 3638, 3628, 3639, 3645, 3682};
    public Context context;

    // Decodes an XOR-obfuscated slice of the string table.
    private static String decode(int start, int end, int key) {
        // XORs each table entry in [start, end) with key. For example, decode(35, 71, key) yields
        // the 36-character URI string.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }

    public ProviderIdReader(Context ctx) {
        context = ctx;
    }

    /**
     * Returns the empty string when the cursor is null, is closed or lacks the named column.
     * Otherwise it returns the first row's value, which a cursor may give as null.
     */
    private String readIdFromCursor(Cursor cursor) {
        String result = "";
        if (cursor != null && !cursor.isClosed()) {
            // If positioning or reading fails, the exception reaches fetchIdentifier's handler and
            // result stays empty.
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(decode(0, 5, 6697));
            if (index >= 0) {
                result = cursor.getString(index);
            }
            index = cursor.getColumnIndex(decode(5, 9, 871));
            if (index > 0) {
                cursor.getInt(index);
            }
            index = cursor.getColumnIndex(decode(9, 16, 7916));
            if (index > 0) {
                cursor.getLong(index);
            }
        }
        return result;
    }

    public String fetchIdentifier() {
        String tag = decode(16, 35, 9356);
        String result = "";
        Cursor cursor = null;
        try {
            try {
                Uri uri = Uri.parse(decode(35, 71, 6438));
                ContentResolver resolver = context.getContentResolver();
                // Projection, selection and sort order are all null, so the provider receives only
                // the single selection argument and picks the columns itself.
                cursor = resolver.query(uri, null, null, new String[]{decode(71, 75, 5917)}, null);
                result = readIdFromCursor(cursor);
                Logger2.info(tag, decode(75, 88, 417) + result);
            } catch (Throwable e) {
                // Catching Throwable here means errors as well as exceptions leave result as the
                // empty string.
                e.printStackTrace();
            } finally {
                // Closes the cursor whether or not the read succeeded. The cursor is still null if
                // query threw.
                IoUtils.closeQuietly(cursor);
            }
        } catch (Exception e) {
            // Reached only by something that escapes the inner block, such as closing the cursor.
            Logger2.info(tag, decode(88, 114, 3673));
            Logger2.logThrowable(e);
        }
        return result;
    }

}
