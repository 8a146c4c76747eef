/*
 * Opens an SQLite database through SQLiteOpenHelper at version 1 and exposes the helper as a
 * DatabaseProvider. onCreate and onUpgrade do nothing. onDowngrade calls wipeDatabase, which reads
 * two text columns per row of a queried table. For each row whose second column is not one
 * excluded value, it runs an SQL statement built from both columns, and it logs and continues past
 * each statement that fails.
 */
package com.google.android.exoplayer2.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.exoplayer2.util.Log;

public final class ExoDatabaseProvider extends SQLiteOpenHelper implements DatabaseProvider {

  private static short[] $ = {7082, 7095, 7072, 7103, 7075, 7086, 7094, 7082, 7101, 7056, 7078, 7073, 7099, 7082, 7101, 7073, 7086, 7075, 7137, 7083, 7085, -6036, -6047, -6040, -6019, -3586, -3599, -3587, -3595, -12756, -12754, -12749, -12746, -12757, -12742, -12800, -12750, -12738, -12756, -12757, -12742, -12755, -7180, -7178, -7189, -7186, -7181, -7198, -7208, -7180, -7198, -7178, -7182, -7198, -7191, -7196, -7198, -6197, -6179, -6208, -6177, -6225, -8130, -8105, -8104, -8130, -8101, -8122, -8105, -8115, -8118, -8115, -8130, -13465, -13478, -13491, -13466, -13501, -13482, -13501, -13504, -13501, -13487, -13497, -13454, -13488, -13491, -13484, -13493, -13498, -13497, -13488, -3477, -3492, -3492, -3519, -3492, -3570, -3509, -3498, -3509, -3507, -3493, -3494, -3513, -3520, -3511, -3570, -1035, -1048, -1025, -1056, -1028, -1039, -1047, -1035, -1054, -1073, -1031, -1026, -1052, -1035, -1054, -1026, -1039, -1028, -1090, -1036, -1038, 23190, 23211, 23228, 23191, 23218, 23207, 23218, 23217, 23218, 23200, 23222, 23171, 23201, 23228, 23205, 23226, 23223, 23222, 23201};
  /**
   * These decode during class initialization, which works only because the table is declared above
   * them; static fields initialize in textual order, so moving them higher would read a null
   * table.
   */
  public static String DATABASE_NAME = $(108, 129, -1136);
  public static String TAG = $(129, 148, 23251);
  public static final int VERSION = 1;

  public ExoDatabaseProvider(Context context) {
    // The helper receives the application context instead of the caller's, and the database name
    // comes from its own table range rather than from DATABASE_NAME.
    super(context.getApplicationContext(), $(0, 21, 7119), null, 1);
  }

  // XOR-decodes the entries [start, end) of the table with the given key.
  private static String $(int start, int end, int key) {
    char[] chars = new char[end - start];
    for (int i = 0; i < end - start; i++) {
      chars[i] = (char)($[start + i] ^ key);
    }
    return new String(chars);
  }

  public static void wipeDatabase(SQLiteDatabase database) {
    String[] columns = new String[] { $(21, 25, -6120), $(25, 29, -3696) };
    // Try-with-resources closes the cursor even when a later step throws.
    try (Cursor cursor = database.query($(29, 42, -12705), columns, null, null, null, null, null)) {
      while (cursor.moveToNext()) {
        String firstValue = cursor.getString(0);
        String secondValue = cursor.getString(1);
        if ($(42, 57, -7289).equals(secondValue))
          continue;
        StringBuilder stringBuilder = new StringBuilder();
        // The statement is a fixed prefix, the first column, a fixed middle part and the second
        // column, with both fixed parts decoded from the table.
        stringBuilder.append($(57, 62, -6257));
        stringBuilder.append(firstValue);
        stringBuilder.append($(62, 73, -8162));
        stringBuilder.append(secondValue);
        String sql = stringBuilder.toString();
        try {
          database.execSQL(sql);
        } catch (SQLException sqlException) {
          Log.e($(73, 92, -13534), $(92, 108, -3538) + sql, sqlException);
        }
      }
    }
  }

  @Override
  public void onCreate(SQLiteDatabase database) {}

  @Override
  public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    // Any version decrease runs wipeDatabase on the open database.
    wipeDatabase(database);
  }

  @Override
  public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {}
}
