/*
 * Fetches a string from a content provider through ContentProvider.call instead of a query,
 * choosing the client path by SDK level. The returned Bundle carries an int status under one key.
 * Only a status of 0 makes the string under a second key the result, while a third key is read
 * only for the log line. A null Bundle, a non-zero or missing status, or any exception returns the
 * empty string.
 */
package com.kwad.sdk.core.identity.kwai;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.kwad.sdk.core.log.Logger2;

public class ProviderValueReader {
    /**
     * Each string is a slice decoded with its own key, so index ranges and keys must stay paired.
     */
    private static short[] encodedChars = {9311, 9316, 9331, 9336, 9328, 9301, 9332, 9319, 9336, 9330, 9332, 9304, 9301, 9305,
            9332, 9341, 9313, 9332, 9315, 1629, 1617, 1616, 1610, 1627, 1616, 1610, 1540, 1553, 1553, 1629, 1616, 1552,
            1616, 1611, 1628, 1623, 1631, 1552, 1623, 1626, 1627, 1616, 1610, 1623, 1610, 1607, 1553, 1623, 1626, 1627,
            1616, 1610, 1623, 1610, 1607, 4938, 4936, 4953, 4962, 4972, 4964, 4969, 2641, 2653, 2646, 2647, 7268, 7273,
            1690, 1682, 1668, 1668, 1686, 1680, 1682, 4323, 4321, 4336, 4299, 4293, 4301, 4288, 4260, 4331, 4325, 4333,
            4320, 4286, 5853, 5850, 5847, 5854, 5855, 5878, 5832, 5852, 5761, 8072, 8074, 8091, 8096, 8110, 8102, 8107,
            8143, 8073, 8078, 8070, 8067};
    public Context context;

    /**
     * XORs the slice from startIndex inclusive to endIndex exclusive with key, one char per entry.
     */
    private static String decode(int startIndex, int endIndex, int key) {
        char[] charArray = new char[endIndex - startIndex];
        for (
                int i = 0;
                i < endIndex - startIndex;
                i++) {
            charArray[i] = (char) (encodedChars[startIndex + i] ^ key);
        }
        return new String(charArray);
    }

    public ProviderValueReader(Context context) {
        this.context = context;
    }

    public String queryValue() {
        String tag = decode(0, 19, 9233);
        String id = "";
        String uri = decode(19, 55, 1598);
        try {
            Uri parse = Uri.parse(uri);
            Bundle queryFromApiAtLineP;
            // Levels above 17 (API 18 and later) call through an acquired ContentProviderClient.
            int i = Build.VERSION.SDK_INT;
            String methodName = decode(55, 62, 4909);
            if (i > 17) {
                // If no provider matches the URI, the client is null; the resulting
                // NullPointerException from the call and from the finally ends in the outer catch,
                // leaving id empty.
                ContentProviderClient acquireContentProviderClient = this.context.getContentResolver().acquireContentProviderClient(parse);
                try {
                    queryFromApiAtLineP = acquireContentProviderClient.call(methodName, null, null);
                } finally {
                    // ContentProviderClient.close exists only from API 24; older levels must use
                    // release.
                    if (Build.VERSION.SDK_INT >= 24) {
                        acquireContentProviderClient.close();
                    } else {
                        acquireContentProviderClient.release();
                    }
                }
            } else {
                // Levels 17 and below call the provider directly through the resolver.
                queryFromApiAtLineP = this.context.getContentResolver().call(parse, methodName, null, null);
            }
            if (queryFromApiAtLineP == null) {
                return id;
            }
            String key1 = decode(62, 66, 2610);
            // The default of -1 makes a missing status key count as failure, the same as any
            // non-zero value.
            if (queryFromApiAtLineP.getInt(key1, -1) == 0) {
                String key2 = decode(66, 68, 7181);
                id = queryFromApiAtLineP.getString(key2);
            }
            String key3 = decode(68, 75, 1783);
            // This value goes only into the log line and is never returned.
            String string = queryFromApiAtLineP.getString(key3);
            StringBuilder sb = new StringBuilder();
            String idLabel = decode(75, 88, 4228);
            sb.append(idLabel);
            sb.append(id);
            String valueLabel = decode(88, 97, 5819);
            sb.append(valueLabel);
            sb.append(string);
            Logger2.info(tag,
                    sb.toString());
        } catch (Exception e) {
            Logger2.info(tag,
                    decode(97, 109, 8175));
            Logger2.printIfDebug(e);
        }
        return id;
    }
}
