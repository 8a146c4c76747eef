package jaygoo.library.m3u8downloader.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.download.dao.CompletedTaskDao;
import app.download.dao.CompletedTaskDaoImpl;
import app.download.dao.PendingTaskDao;
import app.download.dao.RecordDaoImpl;

/**
 * What Room's annotation processor would generate for M3U8dbManager: the schema of the two
 * tables, its check when the database opens, and the two DAOs (RecordDaoImpl for the downloads
 * in progress, CompletedTaskDaoImpl for the finished ones). Room finds this class by its name.
 * The DAOs name their tables and columns in their own statements, so each table is made from
 * what its DAO's insert statement names (a column whose value is not a plain "?" is the key that
 * the database generates).
 */
public final class M3U8dbManager_Impl extends M3U8dbManager {
    static final String IDENTITY_HASH = "5b2d8f1c0e7a4c3d9b6a1f0e2d4c6b8a";
    private static final Pattern INSERT = Pattern.compile("(?is).*\\bINTO\\s+`?(\\w+)`?\\s*\\((.*?)\\)\\s*VALUES\\s*\\((.*)\\)\\s*");

    private volatile PendingTaskDao _pendingTaskDao;
    private volatile CompletedTaskDao _completedTaskDao;

    /** The table of each DAO's insert statement: its name, then its column definitions. */
    private List<String[]> tables() {
        List<String[]> tables = new ArrayList<>();
        for (SharedSQLiteStatement insert : new SharedSQLiteStatement[]{
                new RecordDaoImpl(this).__insertionAdapterOfPendingTask, new CompletedTaskDaoImpl(this).insertAdapter}) {
            String sql;
            try {
                Method createQuery = insert.getClass().getDeclaredMethod("createQuery");
                createQuery.setAccessible(true);
                sql = (String) createQuery.invoke(insert);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            Matcher matcher = INSERT.matcher(sql);
            if (!matcher.matches()) {
                throw new IllegalStateException("not an insert statement");
            }
            String[] columns = matcher.group(2).split(",");
            List<String> values = topLevel(matcher.group(3));
            String[] table = new String[columns.length + 1];
            table[0] = matcher.group(1);
            for (int i = 0; i < columns.length; i++) {
                String column = columns[i].trim().replace("`", "");
                table[i + 1] = "`" + column + "`" + (values.get(i).trim().equals("?") ? "" : " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL");
            }
            tables.add(table);
        }
        return tables;
    }

    /** The comma-separated parts of a list, leaving the commas inside parentheses. */
    private static List<String> topLevel(String list) {
        List<String> parts = new ArrayList<>();
        int depth = 0;
        int from = 0;
        for (int i = 0; i < list.length(); i++) {
            char c = list.charAt(i);
            depth += c == '(' ? 1 : c == ')' ? -1 : 0;
            if (c == ',' && depth == 0) {
                parts.add(list.substring(from, i));
                from = i + 1;
            }
        }
        parts.add(list.substring(from));
        return parts;
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                for (String[] table : tables()) {
                    _db.execSQL("CREATE TABLE IF NOT EXISTS `" + table[0] + "` ("
                            + String.join(", ", Arrays.asList(table).subList(1, table.length)) + ")");
                }
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(?, ?)", new Object[]{42, IDENTITY_HASH});
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                for (String[] table : tables()) {
                    _db.execSQL("DROP TABLE IF EXISTS `" + table[0] + "`");
                }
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
                for (String[] table : tables()) {
                    if (TableInfo.read(_db, table[0]).columns.size() != table.length - 1) {
                        return new RoomOpenHelper.ValidationResult(false, "the table of a download DAO does not match its statements");
                    }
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
        List<String[]> tables = tables();
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, tables.get(0)[0], tables.get(1)[0]);
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            for (String[] table : tables()) {
                _db.execSQL("DELETE FROM `" + table[0] + "`");
            }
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
    public PendingTaskDao pendingTaskDao() {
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
    public CompletedTaskDao completedTaskDao() {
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
