package org.repackage.com.vivo.identifier;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads one identifier from the system's identifier content provider (vivo): type 0 the OAID,
 * 1 the app's VAID, 2 the app's AAID, 4 the OAID status; the value is in the "value" column.
 */
public class DataBaseOperation {
    private static final String BASE = "content://com.vivo.vms.IdProvider/IdentifierId";

    private final Context context;

    public DataBaseOperation(Context context) {
        this.context = context;
    }

    public String a(int type, String appId) {
        Uri uri;
        switch (type) {
            case 0:
                uri = Uri.parse(BASE + "/OAID");
                break;
            case 1:
                uri = Uri.parse(BASE + "/VAID_" + appId);
                break;
            case 2:
                uri = Uri.parse(BASE + "/AAID_" + appId);
                break;
            case 4:
                uri = Uri.parse(BASE + "/OAIDSTATUS");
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
