package yx.ssp.stamp;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads identifiers from the system's open-id content provider (Meizu Flyme, under a stand-in
 * name): one row a key, the identifier in the "value" column.
 */
public final class ApkStamp {
    public static final String AUTHORITY = "meizu.id.provider";
    private static final Uri URI = Uri.parse("content://" + AUTHORITY + "/");
    private static volatile ApkStamp instance;

    private final Context context;

    private ApkStamp(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ApkStamp getInstance(Context context) {
        if (instance == null) {
            synchronized (ApkStamp.class) {
                if (instance == null) {
                    instance = new ApkStamp(context);
                }
            }
        }
        return instance;
    }

    public boolean isAvailable() {
        try {
            ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(URI);
            if (client == null) {
                return false;
            }
            client.close();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public String getValue(String key) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(URI, null, null, new String[]{key}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex("value");
                if (column >= 0) {
                    return cursor.getString(column);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
