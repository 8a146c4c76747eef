/*
 * Keeps rows of an id, a value taken from a JSON tag string, and a time in the table from
 * DatabaseHelper, using a cutoff of 14 days before now. saveEntry inserts a row and then prunes
 * with the same id and value. exists runs a query bound to the same three arguments and reports
 * whether any row came back. The shared database field is opened once, in the constructor of the
 * lazily created singleton. If opening fails it stays null, and every method then returns false or
 * does nothing.
 */
package com.ss.android.downloadlib.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.downloadlib.log.ErrorReporter;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import org.json.JSONObject;

public class EventCache {

    /**
     * Null when opening failed in the constructor, so each method checks both null and isOpen
     * before use.
     */
    public SQLiteDatabase database;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    public static volatile EventCache instance;
    private static short[] DATA = {4807, 4840, 4845, 4839, 4847, 4801, 4850, 4833, 4842, 4848, 4812, 4833, 4840, 4852,
            4833, 4854, 7738, 7725, 7737, 7703, 7713, 7724, 9629, 9600, 9604, 9612, 9673, 9685, 9673, 9686, 9673, 9640,
            9639, 9645, 9673, 9608, 9613, 9654, 9600, 9613, 9673, 9684, 9673, 9686, 9673, 9640, 9639, 9645, 9673, 9627,
            9612, 9624, 9654, 9600, 9613, 9673, 9684, 9673, 9686, 4570, 4565, 4560, 4570, 4562, 4582, 4572, 4559, 4572,
            4567, 4557, 9965, 9978, 9966, 9920, 9974, 9979, 9393, 9396, 9359, 9401, 9396, 6309, 6328, 6332, 6324, 6339,
            6348, 6345, 6339, 6347, 6399, 6341, 6358, 6341, 6350, 6356, 1260, 1251, 1254, 1260, 1252, 1232, 1258, 1273,
            1258, 1249, 1275, 1232, 1276, 1272, 1254, 1275, 1260, 1255, 6990, 7001, 6989, 7011, 6997, 7000, 587, 598,
            594, 602, 543, 513, 543, 512, 543, 638, 625, 635, 543, 606, 603, 608, 598, 603, 543, 514, 543, 512, 543,
            638, 625, 635, 543, 589, 602, 590, 608, 598, 603, 543, 514, 543, 512, 2699, 2692, 2689, 2699, 2691, 2743,
            2701, 2718, 2701, 2694, 2716, 5680, 5695, 5690, 5680, 5688, 5644, 5686, 5669, 5686, 5693, 5671, 5644, 5664,
            5668, 5690, 5671, 5680, 5691};

    // 构造环节异常处理，如果发生异常，可能会导致 database 字段为空
    public EventCache() {
        SQLiteOpenHelper helper = new DatabaseHelper(DownloadContext.getContext());
        try {
            database = helper.getWritableDatabase();
        } catch (Throwable e) {
            // The failure is reported rather than rethrown, so getInstance still returns an object
            // whose database is null.
            ErrorReporter.getInstance().monitorException(e, decode(0, 16, 4740));
        }
    }

    public static EventCache getInstance() {
        if (instance == null) {
            synchronized (EventCache.class) {
                // This second check inside the lock stops two threads that both saw null from each
                // constructing an instance.
                if (instance == null) {
                    instance = new EventCache();
                }
            }
        }
        return instance;
    }

    public boolean isOptionOne() {
        // True only when the global setting is exactly 1. A missing setting yields the default 0,
        // which gives false.
        return DownloadSettings.obtainGlobal().optInt(decode(96, 114, 1167), 0) == 1;
    }

    public boolean isOptionTwo() {
        // Compares against 2, not 1. A missing setting yields 0, which gives false.
        return DownloadSettings.obtainGlobal().optInt(decode(168, 186, 5715), 0) == 2;
    }

    private void deleteExpired(long id, String eventTag) {
        // A null or closed database, an id of 0 or below, or a null or empty tag string returns
        // without touching the table.
        if (database == null || !database.isOpen() || id <= 0 || TextUtils.isEmpty(eventTag)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(eventTag);
            String value = json.optString(decode(16, 22, 7752));
            // optString gives an empty string when the key is absent, so a tag JSON lacking that
            // key deletes nothing.
            if (TextUtils.isEmpty(value)) {
                return;
            }
            String selection = decode(22, 59, 9705);
            // 第一个参数为当前时间减去 14 天
            database.delete(decode(59, 70, 4537), selection, new String[]{String.valueOf(System.currentTimeMillis() - 1209600000), String.valueOf(id), value});
        } catch (Exception e) {
            // A malformed tag string arrives here as a JSONException and is only printed.
            e.printStackTrace();
        }
    }

    public boolean exists(long id, String eventTag) {
        if (database == null || !database.isOpen() || id <= 0 || TextUtils.isEmpty(eventTag)) {
            return false;
        }
        Cursor cursor = null;
        try {
            JSONObject json = new JSONObject(eventTag);
            String value = json.optString(decode(114, 120, 6972));
            // A tag JSON without this key gives an empty value and so returns false.
            if (TextUtils.isEmpty(value)) {
                return false;
            }
            String selection = decode(120, 157, 575);
            // Binds cutoff, id and tag value in the same order as deleteExpired, and any returned
            // row counts as a match.
            cursor = database.query(decode(157, 168, 2792), DatabaseHelper.PROJECTION, selection, new String[]{String.valueOf(System.currentTimeMillis() - 1209600000), String.valueOf(id), value}, null, null, null, null);
            return cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closing in finally releases the cursor on the true, false and exception paths alike.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void saveEntry(long id, String eventTag) {
        // This one name serves both as the JSON key that is read and as the column the value is
        // stored under.
        String tagKey = decode(70, 76, 9887);
        if (database == null || !database.isOpen() || id <= 0 || TextUtils.isEmpty(eventTag)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(eventTag);
            String value = json.optString(tagKey);
            if (TextUtils.isEmpty(value)) {
                return;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put(decode(76, 81, 9424), id);
            contentValues.put(tagKey, value);
            // Stores the insert time in milliseconds, from the same clock that exists and
            // deleteExpired use to derive their cutoff.
            contentValues.put(decode(81, 85, 6353), System.currentTimeMillis());
            database.insert(decode(85, 96, 6304), null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an insert attempt, including one that threw, because the early
        // returns skip it. deleteExpired re-parses the JSON and repeats the guards.
        deleteExpired(id, eventTag);
    }

    // 按 key 异或还原 DATA 中 [start, end) 段的字符串
    private static String decode(int start, int end, int key) {
        // Output length is end minus start, and each char is the DATA entry XORed with key,
        // truncated to 16 bits.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (DATA[start + i] ^ key);
        }
        return new String(chars);
    }
}
