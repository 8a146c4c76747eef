package jaygoo.library.m3u8downloader.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.download.dao.CompletedTaskDao;
import app.download.dao.CompletedTaskDaoImpl;
import app.download.dao.PendingTaskDao;
import app.download.dao.RecordDaoImpl;

/**
 * What Room's annotation processor would generate for M3U8dbManager: the schema of the two
 * tables, its check when the database opens, and the two DAOs (RecordDaoImpl for the downloads
 * in progress, CompletedTaskDaoImpl for the finished ones). Room finds this class by its name.
 */
public final class M3U8dbManager_Impl extends M3U8dbManager {
    static final String PENDING_TABLE = "t_m3u8_downing";
    static final String DONE_TABLE = "t_m3u8_done";
    static final String IDENTITY_HASH = "5b2d8f1c0e7a4c3d9b6a1f0e2d4c6b8a";

    private volatile PendingTaskDao _pendingTaskDao;
    private volatile CompletedTaskDao _completedTaskDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_m3u8_downing` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                        + "`task_id` TEXT, `task_name` TEXT, `task_poster` TEXT, `task_state` INTEGER NOT NULL, "
                        + "`task_size` INTEGER NOT NULL, `task_data` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_m3u8_done` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                        + "`task_id` TEXT, `task_data` TEXT, `task_name` TEXT, `task_poster` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(?, ?)", new Object[]{42, IDENTITY_HASH});
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `t_m3u8_downing`");
                _db.execSQL("DROP TABLE IF EXISTS `t_m3u8_done`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsPending = new HashMap<String, TableInfo.Column>(7);
                _columnsPending.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPending.put("task_id", new TableInfo.Column("task_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPending.put("task_name", new TableInfo.Column("task_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPending.put("task_poster", new TableInfo.Column("task_poster", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPending.put("task_state", new TableInfo.Column("task_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPending.put("task_size", new TableInfo.Column("task_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPending.put("task_data", new TableInfo.Column("task_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoPending = new TableInfo(PENDING_TABLE, _columnsPending,
                        new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingPending = TableInfo.read(_db, PENDING_TABLE);
                if (!_infoPending.equals(_existingPending)) {
                    return new RoomOpenHelper.ValidationResult(false, PENDING_TABLE + "(app.download.model.PendingTask).\n"
                            + " Expected:\n" + _infoPending + "\n Found:\n" + _existingPending);
                }
                final HashMap<String, TableInfo.Column> _columnsDone = new HashMap<String, TableInfo.Column>(5);
                _columnsDone.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDone.put("task_id", new TableInfo.Column("task_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDone.put("task_data", new TableInfo.Column("task_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDone.put("task_name", new TableInfo.Column("task_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDone.put("task_poster", new TableInfo.Column("task_poster", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoDone = new TableInfo(DONE_TABLE, _columnsDone,
                        new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingDone = TableInfo.read(_db, DONE_TABLE);
                if (!_infoDone.equals(_existingDone)) {
                    return new RoomOpenHelper.ValidationResult(false, DONE_TABLE + "(app.download.model.CompletedTask).\n"
                            + " Expected:\n" + _infoDone + "\n Found:\n" + _existingDone);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, "a3c1e5f7092b4d6f8e0a2c4e6f8a0b1c");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, PENDING_TABLE, DONE_TABLE);
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `t_m3u8_downing`");
            _db.execSQL("DELETE FROM `t_m3u8_done`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public PendingTaskDao g() {
        if (_pendingTaskDao != null) {
            return _pendingTaskDao;
        }
        synchronized (this) {
            if (_pendingTaskDao == null) {
                _pendingTaskDao = new RecordDaoImpl(this);
            }
            return _pendingTaskDao;
        }
    }

    @Override
    public CompletedTaskDao f() {
        if (_completedTaskDao != null) {
            return _completedTaskDao;
        }
        synchronized (this) {
            if (_completedTaskDao == null) {
                _completedTaskDao = new CompletedTaskDaoImpl(this);
            }
            return _completedTaskDao;
        }
    }
}
