/*
 * Maps PendingTask objects to and from SQLite rows through Room, as the implementation of
 * PendingTaskDao. Insert, delete and update each run in their own transaction and hand the object
 * to a prebuilt adapter that binds its fields to statement parameters. getAll and findByKey run
 * read queries, look up column positions by name, then copy each cursor row into a new
 * PendingTask. Every SQL string and column name is stored as XOR-encoded shorts and rebuilt by a
 * decode helper on demand; the top-level class and each adapter keep their own table and key.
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

import app.download.model.PendingTask;

import java.util.ArrayList;
import java.util.List;

/**
 * All database access goes through the single RoomDatabase handed to the constructor; the three
 * adapters and both queries share it.
 */
public final class RecordDaoImpl implements PendingTaskDao {
  // XOR-encoded query and column strings, read through decode()
  private static short[] encoded = {6621, 6603, 6594, 6603, 6605, 6618, 6574, 6564, 6574, 6600, 6620, 6593, 6595, 6574,
          6618, 6609, 6595, 6589, 6619, 6582, 6609, 6602, 6593, 6617, 6592, 6599, 6592, 6601, 6574, 6617, 6598, 6603,
          6620, 6603, 6574, 6650, 6639, 6653, 6629, 6609, 6631, 6634, 6579, 6577, 6574, 8241, 8228, 8246, 8238, 8218,
          8236, 8225, 6132, 6113, 6131, 6123, 6111, 6126, 6113, 6125, 6117, 314, 303, 317, 293, 273, 318, 289, 317,
          314, 299, 316, 9895, 9906, 9888, 9912, 9868, 9888, 9895, 9906, 9895, 9910, 9022, 9003, 9017, 8993, 8981,
          9017, 8995, 9008, 9007, 3768, 3757, 3775, 3751, 3731, 3752, 3757, 3768, 3757, 9578, 9575, 11357, 11339,
          11330, 11339, 11341, 11354, 11310, 11300, 11310, 11336, 11356, 11329, 11331, 11310, 11354, 11345, 11331,
          11325, 11355, 11318, 11345, 11338, 11329, 11353, 11328, 11335, 11328, 11337, 16296, 16317, 16303, 16311,
          16259, 16309, 16312, 11372, 11385, 11371, 11379, 11335, 11382, 11385, 11381, 11389, 11009, 11028, 11014,
          11038, 11050, 11013, 11034, 11014, 11009, 11024, 11015, 8577, 8596, 8582, 8606, 8618, 8582, 8577, 8596,
          8577, 8592, 8308, 8289, 8307, 8299, 8287, 8307, 8297, 8314, 8293, 2701, 2712, 2698, 2706, 2726, 2717, 2712,
          2701, 2712, 14968, 14965};

  /**
   * The database every adapter and query runs against; it must be set before the adapters are
   * built, since each adapter is constructed with it.
   */
  public final RoomDatabase __db;

  /**
   * Prebuilt insert adapter; it compiles its statement from createQuery and fills it through bind.
   */
  public final EntityInsertionAdapter<PendingTask> __insertionAdapterOfPendingTask;

  /**
   * Prebuilt delete adapter whose statement takes only the row id.
   */
  public final EntityDeletionOrUpdateAdapter<PendingTask> __deletionAdapterOfPendingTask;

  /**
   * Prebuilt update adapter whose statement takes all seven field values plus the id once more.
   */
  public final EntityDeletionOrUpdateAdapter<PendingTask> __updateAdapterOfPendingTask;

  /**
   * Builds the three adapters once, so each DAO call reuses them instead of creating statements
   * anew.
   */
  public RecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
	// Binds seven parameters in a fixed order: three strings, two numbers, a fourth string, then
	// the id. The order must match the placeholders in the decoded statement.
	this.__insertionAdapterOfPendingTask=new EntityInsertionAdapter<PendingTask>(__db) {
      private static short[] encoded = {2406, 2401, 2428, 2410, 2429, 2427, 2319, 2400, 2429, 2319, 2414, 2413, 2400,
              2429, 2427, 2319, 2406, 2401, 2427, 2400, 2319, 2383, 2395, 2416, 2370, 2332, 2394, 2327, 2416,
              2379, 2368, 2392, 2369, 2374, 2369, 2376, 2383, 2319, 2311, 2383, 2395, 2382, 2396, 2372, 2416,
              2374, 2379, 2383, 2307, 2383, 2395, 2382, 2396, 2372, 2416, 2369, 2382, 2370, 2378, 2383, 2307,
              2383, 2395, 2382, 2396, 2372, 2416, 2399, 2368, 2396, 2395, 2378, 2397, 2383, 2307, 2383, 2395,
              2382, 2396, 2372, 2416, 2396, 2395, 2382, 2395, 2378, 2383, 2307, 2383, 2395, 2382, 2396, 2372,
              2416, 2396, 2374, 2389, 2378, 2383, 2307, 2383, 2395, 2382, 2396, 2372, 2416, 2379, 2382, 2395,
              2382, 2383, 2307, 2383, 2374, 2379, 2383, 2310, 2319, 2425, 2414, 2403, 2426, 2410, 2428, 2319,
              2311, 2320, 2307, 2320, 2307, 2320, 2307, 2320, 2307, 2320, 2307, 2320, 2307, 2369, 2394, 2371,
              2371, 2374, 2377, 2311, 2320, 2307, 2319, 2335, 2310, 2310};

      @Override
      public String createQuery() {
        // Room calls this when it needs the statement text; it decodes all 151 entries of this
        // adapter's own table with key 2351, not the class-level table.
        return decode(0, 151, 2351);
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,PendingTask value) {
        // A null string is bound as SQL NULL through bindNull, because the Android statement
        // binding rejects a null passed to bindString.
        if (value.getFirstValue() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFirstValue());
        }
        if (value.getSecondValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSecondValue());
        }
        if (value.getThirdValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThirdValue());
        }
        // The two numbers are primitives, so they are bound directly with no null branch.
        stmt.bindLong(4, value.getFirstNumber());
        stmt.bindLong(5, value.getSecondNumber());
        if (value.getFourthValue() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFourthValue());
        }
        // The id is bound last, at position 7, so it lands in the seventh placeholder of the
        // insert.
        stmt.bindLong(7, value.getId());
      }

      // Same XOR scheme as the class-level decode, but it indexes this adapter's private table.
      private static String decode(int start, int end, int key) {
		int length = end - start;
		char[] chars = new char[length];
		for (int i = 0; i < length; i++) {
			chars[i] = (char) (encoded[start + i] ^ key);
		}
		return new String(chars);
	  }
    };
	// The delete statement matches rows only on the id, so it binds just one parameter.
	this.__deletionAdapterOfPendingTask=new EntityDeletionOrUpdateAdapter<PendingTask>(__db) {
      private static short[] encoded = {9371, 9370, 9363, 9370, 9355, 9370, 9471, 9369, 9357, 9360, 9362, 9471, 9407,
              9387, 9344, 9394, 9452, 9386, 9447, 9344, 9403, 9392, 9384, 9393, 9398, 9393, 9400, 9407, 9471,
              9352, 9367, 9370, 9357, 9370, 9471, 9407, 9398, 9403, 9407, 9471, 9442, 9471, 9440};

      @Override
      public String createQuery() {
        // Decodes all 43 entries of this adapter's table with key 9439.
        return decode(0, 43, 9439);
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PendingTask value) {
        // Only the id reaches the statement; the other fields of the PendingTask do not affect
        // which row is removed.
        stmt.bindLong(1, value.getId());
      }

      private static String decode(int start, int end, int key) {
		int length = end - start;
		char[] chars = new char[length];
		for (int i = 0; i < length; i++) {
			chars[i] = (char) (encoded[start + i] ^ key);
		}
		return new String(chars);
	  }
    };
	// Uses the same binding order as the insert adapter for positions 1 to 7 and adds an eighth
	// parameter.
	this.__updateAdapterOfPendingTask=new EntityDeletionOrUpdateAdapter<PendingTask>(__db) {
      private static short[] encoded = {6880, 6885, 6897, 6900, 6881, 6896, 6805, 6906, 6887, 6805, 6900, 6903, 6906,
              6887, 6881, 6805, 6869, 6849, 6890, 6872, 6790, 6848, 6797, 6890, 6865, 6874, 6850, 6875, 6876,
              6875, 6866, 6869, 6805, 6886, 6896, 6881, 6805, 6869, 6849, 6868, 6854, 6878, 6890, 6876, 6865,
              6869, 6805, 6792, 6805, 6794, 6809, 6869, 6849, 6868, 6854, 6878, 6890, 6875, 6868, 6872, 6864,
              6869, 6805, 6792, 6805, 6794, 6809, 6869, 6849, 6868, 6854, 6878, 6890, 6853, 6874, 6854, 6849,
              6864, 6855, 6869, 6805, 6792, 6805, 6794, 6809, 6869, 6849, 6868, 6854, 6878, 6890, 6854, 6849,
              6868, 6849, 6864, 6869, 6805, 6792, 6805, 6794, 6809, 6869, 6849, 6868, 6854, 6878, 6890, 6854,
              6876, 6863, 6864, 6869, 6805, 6792, 6805, 6794, 6809, 6869, 6849, 6868, 6854, 6878, 6890, 6865,
              6868, 6849, 6868, 6869, 6805, 6792, 6805, 6794, 6809, 6869, 6876, 6865, 6869, 6805, 6792, 6805,
              6794, 6805, 6882, 6909, 6896, 6887, 6896, 6805, 6869, 6876, 6865, 6869, 6805, 6792, 6805, 6794};

      @Override
      public String createQuery() {
        // Decodes all 157 entries of this adapter's table with key 6837.
        return decode(0, 157, 6837);
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,PendingTask value) {
        if (value.getFirstValue() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFirstValue());
        }
        if (value.getSecondValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSecondValue());
        }
        if (value.getThirdValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThirdValue());
        }
        stmt.bindLong(4, value.getFirstNumber());
        stmt.bindLong(5, value.getSecondNumber());
        if (value.getFourthValue() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFourthValue());
        }
        // The id is bound twice: as the seventh value written and as the eighth parameter. Both
        // receive the same number, so the value written and the value matched against agree.
        stmt.bindLong(7, value.getId());
        stmt.bindLong(8, value.getId());
      }

      private static String decode(int start, int end, int key) {
		int length = end - start;
		char[] chars = new char[length];
		for (int i = 0; i < length; i++) {
			chars[i] = (char) (encoded[start + i] ^ key);
		}
		return new String(chars);
	  }
    };
  }

  @Override
  public void insert(final PendingTask pendingTask) {
    // Room throws here if the caller is inside a suspending transaction, where a blocking call
    // like this one is not allowed.
    __db.assertNotSuspendingTransaction();
    // Wrapping the write in a transaction means the write either commits as a whole or is rolled
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPendingTask.insert(pendingTask);
      // Reached only if the insert returned normally. If it threw, endTransaction runs without
      // this mark and rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PendingTask pendingTask) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, and that count is discarded, so deleting a task
      // whose id has no row completes without error.
      __deletionAdapterOfPendingTask.handle(pendingTask);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PendingTask pendingTask) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the count of changed rows is dropped, so an update that matches no row
      // passes silently.
      __updateAdapterOfPendingTask.handle(pendingTask);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PendingTask> getAll() {
    // Decodes class-table entries 102 to 129 (28 characters) with key 11278 into the query text.
    final String _sql = decode(102, 130, 11278);
    // Takes a pooled query object sized for zero bound arguments; it must be released in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop; a missing column throws
      // instead of yielding -1. The names come from consecutive class-table ranges 130 to 186.
      final int _cursorIndexOfFirstValue = CursorUtil.getColumnIndexOrThrow(_cursor, decode(130, 137, 16348));
      final int _cursorIndexOfSecondValue = CursorUtil.getColumnIndexOrThrow(_cursor, decode(137, 146, 11288));
      final int _cursorIndexOfThirdValue = CursorUtil.getColumnIndexOrThrow(_cursor, decode(146, 157, 11125));
      final int _cursorIndexOfFirstNumber = CursorUtil.getColumnIndexOrThrow(_cursor, decode(157, 167, 8693));
      final int _cursorIndexOfSecondNumber = CursorUtil.getColumnIndexOrThrow(_cursor, decode(167, 176, 8192));
      final int _cursorIndexOfFourthValue = CursorUtil.getColumnIndexOrThrow(_cursor, decode(176, 185, 2809));
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, decode(185, 187, 14865));
      // The row count presizes the list, so an empty result gives an empty list, not null.
      final List<PendingTask> _result = new ArrayList<PendingTask>(_cursor.getCount());
      // Each row yields a fresh PendingTask, filled in the same field order the insert binds. A
      // NULL text column comes back from getString as null.
      while (_cursor.moveToNext()) {
        final PendingTask _item;
        _item = new PendingTask();
        final String _tmpFirstValue;
        _tmpFirstValue = _cursor.getString(_cursorIndexOfFirstValue);
        _item.setFirstValue(_tmpFirstValue);
        final String _tmpSecondValue;
        _tmpSecondValue = _cursor.getString(_cursorIndexOfSecondValue);
        _item.setSecondValue(_tmpSecondValue);
        final String _tmpThirdValue;
        _tmpThirdValue = _cursor.getString(_cursorIndexOfThirdValue);
        _item.setThirdValue(_tmpThirdValue);
        final int _tmpFirstNumber;
        _tmpFirstNumber = _cursor.getInt(_cursorIndexOfFirstNumber);
        _item.setFirstNumber(_tmpFirstNumber);
        final int _tmpSecondNumber;
        _tmpSecondNumber = _cursor.getInt(_cursorIndexOfSecondNumber);
        _item.setSecondNumber(_tmpSecondNumber);
        final String _tmpFourthValue;
        _tmpFourthValue = _cursor.getString(_cursorIndexOfFourthValue);
        _item.setFourthValue(_tmpFourthValue);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement happen even when a column lookup or
      // a read throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PendingTask> findByKey(final String key) {
    // Decodes class-table entries 0 to 44 (45 characters) with key 6542; the statement has one
    // placeholder.
    final String _sql = decode(0, 45, 6542);
    // Acquired with one argument slot to match the single bound key.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key is bound as SQL NULL, not passed to bindString.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // This method decodes its own copies of the column names, from class-table ranges 45 to 101
      // under different keys than getAll. Changing a column name means updating both sets of
      // entries.
      final int _cursorIndexOfFirstValue = CursorUtil.getColumnIndexOrThrow(_cursor, decode(45, 52, 8261));
      final int _cursorIndexOfSecondValue = CursorUtil.getColumnIndexOrThrow(_cursor, decode(52, 61, 6016));
      final int _cursorIndexOfThirdValue = CursorUtil.getColumnIndexOrThrow(_cursor, decode(61, 72, 334));
      final int _cursorIndexOfFirstNumber = CursorUtil.getColumnIndexOrThrow(_cursor, decode(72, 82, 9939));
      final int _cursorIndexOfSecondNumber = CursorUtil.getColumnIndexOrThrow(_cursor, decode(82, 91, 9034));
      final int _cursorIndexOfFourthValue = CursorUtil.getColumnIndexOrThrow(_cursor, decode(91, 100, 3788));
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, decode(100, 102, 9475));
      // As in getAll, no match produces an empty list.
      final List<PendingTask> _result = new ArrayList<PendingTask>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PendingTask _item;
        _item = new PendingTask();
        final String _tmpFirstValue;
        _tmpFirstValue = _cursor.getString(_cursorIndexOfFirstValue);
        _item.setFirstValue(_tmpFirstValue);
        final String _tmpSecondValue;
        _tmpSecondValue = _cursor.getString(_cursorIndexOfSecondValue);
        _item.setSecondValue(_tmpSecondValue);
        final String _tmpThirdValue;
        _tmpThirdValue = _cursor.getString(_cursorIndexOfThirdValue);
        _item.setThirdValue(_tmpThirdValue);
        final int _tmpFirstNumber;
        _tmpFirstNumber = _cursor.getInt(_cursorIndexOfFirstNumber);
        _item.setFirstNumber(_tmpFirstNumber);
        final int _tmpSecondNumber;
        _tmpSecondNumber = _cursor.getInt(_cursorIndexOfSecondNumber);
        _item.setSecondNumber(_tmpSecondNumber);
        final String _tmpFourthValue;
        _tmpFourthValue = _cursor.getString(_cursorIndexOfFourthValue);
        _item.setFourthValue(_tmpFourthValue);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Rebuilds end minus start characters by XOR-ing each short in encoded[start..end-1] with key;
   * for example, decode(185, 187, k) reads two entries. If end is past the table, an
   * ArrayIndexOutOfBoundsException is thrown; if end is below start, the array allocation fails
   * with NegativeArraySizeException.
   */
  private static String decode(int start, int end, int key) {
		int length = end - start;
		char[] chars = new char[length];
		for (int i = 0; i < length; i++) {
			chars[i] = (char) (encoded[start + i] ^ key);
		}
		return new String(chars);
	}
}
