/*
 * Provides the SQLite helper behind EventCache, with its table name, column names, create
 * statement and upgrade statement all rebuilt from the DATA short array by decode. PROJECTION is
 * built once during static initialization, while the constructor, onCreate and onUpgrade decode
 * their text on each call.
 */
package com.ss.android.downloadlib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class DatabaseHelper extends SQLiteOpenHelper {

    // 混淆后的字符串数据，须在 PROJECTION 之前初始化
    private static short[] DATA = {6318, 6296, 6293, 11857, 11860, 11887, 11865, 11860, 2756, 2771, 2759, 2793, 2783, 2770,
            2994, 2991, 2987, 2979, 598, 601, 604, 598, 606, 618, 592, 579, 592, 603, 577, 26058, 26075, 26060, 26056,
            26077, 26060, 26025, 26077, 26056, 26059, 26053, 26060, 26025, 26048, 26063, 26025, 26055, 26054, 26077,
            26025, 26060, 26065, 26048, 26074, 26077, 26074, 26025, 26090, 26085, 26080, 26090, 26082, 26070, 26092,
            26111, 26092, 26087, 26109, 26017, 26070, 26080, 26093, 26025, 26048, 26055, 26077, 26060, 26062, 26060,
            26075, 26025, 26073, 26075, 26048, 26052, 26056, 26075, 26064, 26025, 26050, 26060, 26064, 26025, 26056,
            26076, 26077, 26054, 26048, 26055, 26058, 26075, 26060, 26052, 26060, 26055, 26077, 26021, 26088, 26093,
            26070, 26080, 26093, 26025, 26048, 26055, 26077, 26060, 26062, 26060, 26075, 26021, 26107, 26092, 26104,
            26070, 26080, 26093, 26025, 26077, 26060, 26065, 26077, 26021, 26109, 26080, 26084, 26092, 26025, 26048,
            26055, 26077, 26060, 26062, 26060, 26075, 26016, -28700, -28686, -28689, -28688, -28800, -28684, -28703,
            -28702, -28692, -28699, -28800, -28695, -28698, -28800, -28699, -28680, -28695, -28685, -28684, -28685,
            -28800, -28733, -28724, -28727, -28733, -28725, -28673, -28731, -28714, -28731, -28722, -28716};

    /**
     * There are four column names, and each slice yields end minus start characters, giving
     * lengths 3, 5, 6 and 4. EventCache.exists passes this array as its query columns.
     */
    public static final String[] PROJECTION = {
            decode(0, 3, 6385),
            decode(3, 8, 11824),
            decode(8, 14, 2742),
            decode(14, 18, 3014)
    };

    public DatabaseHelper(@Nullable Context context) {
        // Null selects the default cursor factory. Version 1 means onUpgrade runs only after this
        // number is raised above the stored version.
        super(context, decode(18, 29, 565), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(decode(29, 145, 25993));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The stored statement runs first. onCreate then repeats the create statement, so the
        // upgrade must leave the database in a state where that statement succeeds.
        db.execSQL(decode(145, 177, -28768));
        onCreate(db);
    }

    // 按 key 异或还原 DATA 中 [start, end) 段的字符串
    private static String decode(int start, int end, int key) {
        // Each char is the DATA entry XORed with key and cut to 16 bits. start must not exceed
        // end, and end must stay within DATA, or array creation or indexing throws.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (DATA[start + i] ^ key);
        }
        return new String(chars);
    }
}
