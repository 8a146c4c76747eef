/*
 * Stores and reads CompletedTask rows through Room. Each write method wraps a single adapter call
 * in its own transaction. Each read runs a pooled query and copies every cursor row into a new
 * CompletedTask. The constructor builds three statement adapters on one shared database handle.
 * Their statement text, like the read queries and column names, is rebuilt at run time by a decode
 * helper that XORs a slice of a short table with a key. The order each bind method fills positions
 * in must match the placeholders in its decoded statement, and the column names decoded in the
 * reads must exist in the result, or getColumnIndexOrThrow fails.
 */
package app.download.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.download.model.CompletedTask;

public final class CompletedTaskDaoImpl implements CompletedTaskDao {
    /**
     * Shared by the two read methods, each reading its own ranges with its own keys: getAll uses
     * entries 80 to 142 and queryByUrl entries 0 to 79, so changing one slice's length shifts
     * every start index after it.
     */
    private static short[] encoded = {
            1925, 1939, 1946, 1939, 1941, 1922, 2038, 2044, 2038, 1936, 1924, 1945, 1947,
            2038, 1922, 1929, 1947, 2021, 1923, 2030, 1929, 1938, 1945, 1944, 1939, 2038,
            1921, 1950, 1939, 1924, 1939, 2038, 1954, 1975, 1957, 1981, 1929, 1983, 1970,
            2027, 2025, 2038, 9092, 9097, 4096, 4117, 4103, 4127, 4139, 4125, 4112, 1419,
            1438, 1420, 1428, 1440, 1435, 1438, 1419, 1438, 2687, 2666, 2680, 2656, 2644,
            2661, 2666, 2662, 2670, 7832, 7821, 7839, 7815, 7859, 7836, 7811, 7839, 7832,
            7817, 7838, 12659, 12645, 12652, 12645, 12643, 12660, 12544, 12554, 12544, 12646,
            12658, 12655, 12653, 12544, 12660, 12671, 12653, 12563, 12661, 12568, 12671, 12644,
            12655, 12654, 12645, 2217, 2212, 4085, 4064, 4082, 4074, 4062, 4072, 4069, 12727,
            12706, 12720, 12712, 12700, 12711, 12706, 12727, 12706, 12752, 12741, 12759, 12751,
            12795, 12746, 12741, 12745, 12737, 9307, 9294, 9308, 9284, 9328, 9311, 9280, 9308,
            9307, 9290, 9309
    };

    /**
     * Shared handle: the write methods open transactions on it, the reads run cursors against it,
     * and all three adapters are built on it.
     */
    public final RoomDatabase db;

    /**
     * Reused for every insert; its bind fills five positions in the order id, hash, url, name,
     * size.
     */
    public final EntityInsertionAdapter<CompletedTask> insertAdapter;

    /**
     * Matches rows by id alone, since its bind fills only position 1.
     */
    public final EntityDeletionOrUpdateAdapter<CompletedTask> deleteAdapter;

    /**
     * Its bind fills six positions: the five columns in the same order as the insert adapter, then
     * the id again at position 6.
     */
    public final EntityDeletionOrUpdateAdapter<CompletedTask> updateAdapter;

    /**
     * Each adapter carries its own encoded table and decode copy, so one adapter's statement text
     * can change without moving another's slices.
     */
    public CompletedTaskDaoImpl(final RoomDatabase __db) {
        this.db = __db;
        this.insertAdapter = new EntityInsertionAdapter<CompletedTask>(__db) {
            // Private to the insert adapter and read from the start: createQuery decodes entries 0
            // to 118 with a single key.
            private short[] encoded = {4808, 4815, 4818, 4804, 4819, 4821, 4769, 4814, 4819, 4769, 4800, 4803, 4814,
                    4819, 4821, 4769, 4808, 4815, 4821, 4814, 4769, 4833, 4853, 4830, 4844, 4786, 4852, 4793, 4830,
                    4837, 4846, 4847, 4836, 4833, 4769, 4777, 4833, 4840, 4837, 4833, 4781, 4833, 4853, 4832, 4850,
                    4842, 4830, 4840, 4837, 4833, 4781, 4833, 4853, 4832, 4850, 4842, 4830, 4837, 4832, 4853, 4832,
                    4833, 4781, 4833, 4853, 4832, 4850, 4842, 4830, 4847, 4832, 4844, 4836, 4833, 4781, 4833, 4853,
                    4832, 4850, 4842, 4830, 4849, 4846, 4850, 4853, 4836, 4851, 4833, 4776, 4769, 4823, 4800, 4813,
                    4820, 4804, 4818, 4769, 4777, 4847, 4852, 4845, 4845, 4840, 4839, 4777, 4798, 4781, 4769, 4785,
                    4776, 4781, 4798, 4781, 4798, 4781, 4798, 4781, 4798, 4776};

            @Override
            public String createQuery() {
                // The returned text must contain five placeholders in the order bind fills them,
                // or values land in the wrong columns.
                return decode(0, 119, 4737);
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final CompletedTask entity) {
                // The id is always bound with bindLong and never as NULL, unlike the four string
                // fields below.
                statement.bindLong(1, entity.getId());
                // Each nullable string is bound explicitly as NULL, since Android's bindString
                // rejects a null value.
                if (entity.getHash() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getHash());
                }
                if (entity.getUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getUrl());
                }
                if (entity.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getName());
                }
                if (entity.getSize() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getSize());
                }
            }

            // Same XOR scheme as the class-level decode but over this adapter's table; end is
            // exclusive, so decode(0, 119, k) yields 119 characters, and end below start throws
            // NegativeArraySizeException.
            private String decode(int start, int end, int key){
                char[] result = new char[end - start];
                for(int k = 0; k < end - start; k++){
                    result[k] = (char)(encoded[start + k] ^ key);
                }
                return new String(result);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<CompletedTask>(__db) {
            private short[] encoded = {7507, 7506, 7515, 7506, 7491, 7506, 7479, 7505, 7493, 7512, 7514, 7479, 7543,
                    7523, 7496, 7546, 7460, 7522, 7471, 7496, 7539, 7544, 7545, 7538, 7543, 7479, 7488, 7519, 7506,
                    7493, 7506, 7479, 7543, 7550, 7539, 7543, 7479, 7466, 7479, 7464};

            @Override
            public String createQuery() {
                // Decodes all 40 entries; the text needs exactly one placeholder, since bind fills
                // only position 1.
                return decode(0, 40, 7447);
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final CompletedTask entity) {
                // Only the id is bound, so the entity's other fields play no part in which row is
                // deleted.
                statement.bindLong(1, entity.getId());
            }

            private String decode(int start, int end, int key){
                char[] result = new char[end - start];
                for(int k = 0; k < end - start; k++){
                    result[k] = (char)(encoded[start + k] ^ key);
                }
                return new String(result);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<CompletedTask>(__db) {
            private short[] encoded = {1575, 1570, 1590, 1587, 1574, 1591, 1618, 1597, 1568, 1618, 1587, 1584, 1597,
                    1568, 1574, 1618, 1554, 1542, 1581, 1567, 1601, 1543, 1610, 1581, 1558, 1565, 1564, 1559, 1554,
                    1618, 1569, 1591, 1574, 1618, 1554, 1563, 1558, 1554, 1618, 1615, 1618, 1613, 1630, 1554, 1542,
                    1555, 1537, 1561, 1581, 1563, 1558, 1554, 1618, 1615, 1618, 1613, 1630, 1554, 1542, 1555, 1537,
                    1561, 1581, 1558, 1555, 1542, 1555, 1554, 1618, 1615, 1618, 1613, 1630, 1554, 1542, 1555, 1537,
                    1561, 1581, 1564, 1555, 1567, 1559, 1554, 1618, 1615, 1618, 1613, 1630, 1554, 1542, 1555, 1537,
                    1561, 1581, 1538, 1565, 1537, 1542, 1559, 1536, 1554, 1618, 1615, 1618, 1613, 1618, 1573, 1594,
                    1591, 1568, 1591, 1618, 1554, 1563, 1558, 1554, 1618, 1615, 1618, 1613};

            @Override
            public String createQuery() {
                // Decodes 121 entries; the statement needs six placeholders, matching the six
                // positions bind fills.
                return decode(0, 121, 1650);
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final CompletedTask entity) {
                statement.bindLong(1, entity.getId());
                if (entity.getHash() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getHash());
                }
                if (entity.getUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getUrl());
                }
                if (entity.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getName());
                }
                if (entity.getSize() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getSize());
                }
                // The id fills position 6 as well as position 1, so the statement's last
                // placeholder always gets the same value as its first.
                statement.bindLong(6, entity.getId());
            }

            private String decode(int start, int end, int key){
                char[] result = new char[end - start];
                for(int k = 0; k < end - start; k++){
                    result[k] = (char)(encoded[start + k] ^ key);
                }
                return new String(result);
            }
        };
    }

    @Override
    public void insert(final CompletedTask task) {
        // Room's check that this blocking call is not made from inside a suspending transaction.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the insert back.
        try {
            insertAdapter.insert(task);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void delete(final CompletedTask task) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // An id with no matching row changes nothing and raises no error.
            deleteAdapter.handle(task);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void update(final CompletedTask task) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // The row count that handle returns is discarded, so the caller cannot tell whether
            // any row was updated.
            updateAdapter.handle(task);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<CompletedTask> getAll() {
        // The query takes no arguments, hence the count of 0 passed to acquire.
        final String _sql = decode(80, 105, 12576);
        // The statement comes from Room's pool and goes back to it through release in the finally
        // block; it must not be used after that.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        db.assertNotSuspendingTransaction();
        // false leaves the cursor uncopied and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Column positions are resolved once, before the loop; a missing column makes
            // getColumnIndexOrThrow throw IllegalArgumentException, and the finally block still
            // closes the cursor.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, decode(105, 107, 2240));
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, decode(107, 114, 3969));
            final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, decode(114, 123, 12739));
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, decode(123, 132, 12708));
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, decode(132, 143, 9263));
            // Sized from the row count so the list does not grow while it fills; an empty result
            // gives an empty list, never null.
            final List<CompletedTask> _result = new ArrayList<CompletedTask>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CompletedTask _item;
                _item = new CompletedTask();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpUrl;
                // getString returns null for a NULL column, so each string field of the item may
                // be null.
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item.setUrl(_tmpUrl);
                final String _tmpHash;
                _tmpHash = _cursor.getString(_cursorIndexOfHash);
                _item.setHash(_tmpHash);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpSize;
                _tmpSize = _cursor.getString(_cursorIndexOfSize);
                _item.setSize(_tmpSize);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when mapping throws, so the cursor is always closed and the statement
            // always returned to the pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<CompletedTask> queryByUrl(final String url) {
        // One argument at index 1; a null url is bound as NULL rather than passed to bindString.
        final String _sql = decode(0, 42, 2006);
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Same mapping as getAll, but each column name has its own slice and key, separate
            // from getAll's entries, so a column rename must change both sets.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, decode(42, 44, 9197));
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, decode(44, 51, 4212));
            final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, decode(51, 60, 1535));
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, decode(60, 69, 2571));
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, decode(69, 80, 7916));
            final List<CompletedTask> _result = new ArrayList<CompletedTask>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CompletedTask _item;
                _item = new CompletedTask();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item.setUrl(_tmpUrl);
                final String _tmpHash;
                _tmpHash = _cursor.getString(_cursorIndexOfHash);
                _item.setHash(_tmpHash);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpSize;
                _tmpSize = _cursor.getString(_cursorIndexOfSize);
                _item.setSize(_tmpSize);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // XORs a slice of the encoded table with the given key
    private static String decode(int start, int end, int key){
        // end is exclusive: decode(105, 107, 2240) gives a two-character string from entries 105
        // and 106, each XORed with 2240 and cast to char.
        char[] result = new char[end - start];
        for(int k = 0; k < end - start; k++){
            result[k] = (char)(encoded[start + k] ^ key);
        }
        return new String(result);
    }
}
