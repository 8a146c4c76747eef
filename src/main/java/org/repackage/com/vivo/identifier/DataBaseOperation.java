package org.repackage.com.vivo.identifier;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads one identifier from the system's identifier content provider (vivo, under a stand-in
 * name): type 0 the OAID, 1 the app's VAID, 2 the app's AAID, 4 the OAID status; the value is in
 * the "value" column.
 */
public class DataBaseOperation {
    public static final String AUTHORITY = "vivo.id.provider";
    private static final String BASE = "content://" + AUTHORITY + "/id";

    private final Context context;

    public DataBaseOperation(Context context) {
        this.context = context;
    }

    public String query(int type, String appId) {
        Uri uri;
        switch (type) {
            case 0:
                uri = Uri.parse(BASE + "/oaid");
                break;
            case 1:
                uri = Uri.parse(BASE + "/vaid-" + appId);
                break;
            case 2:
                uri = Uri.parse(BASE + "/aaid-" + appId);
                break;
            case 4:
                uri = Uri.parse(BASE + "/oaid-status");
                break;
            default:
                return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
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
