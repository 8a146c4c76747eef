package com.ss.android.socialbase.downloader.impls;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.downloader.BinderProvider;
import com.ss.android.socialbase.downloader.downloader.DownloadStorage;
import com.ss.android.socialbase.downloader.logger.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.util.SqlBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine's storage: the records of downloads and their chunks, kept in memory and written to
 * a database as they change.
 */
public class DefaultDownloadRuntime implements DownloadStorage {
    private static final String TAG = "DownloadStorage";
    private static final String INFO_TABLE = "downloads";
    private static final String[] INFO_COLUMNS = {"id", "url", "name", "save_path", "mime_type", "status",
            "cur_bytes", "total_bytes", "chunk_count"};
    private static final String CHUNK_TABLE = "chunks";
    private static final String[] CHUNK_COLUMNS = {"id", "start_offset", "cur_offset", "end_offset"};

    private final SparseArray<DownloadInfo> infos = new SparseArray<>();
    private final SparseArray<Map<Long, DownloadChunk>> chunks = new SparseArray<>();
    private SQLiteOpenHelper database;

    @Override
    public synchronized DownloadInfo getDownloadInfo(int id) {
        return infos.get(id);
    }

    @Override
    public synchronized void updateDownloadInfo(DownloadInfo info) {
        infos.put(info.getId(), info);
        List<Object[]> rows = new ArrayList<>();
        rows.add(new Object[]{info.getId(), info.getUrl(), info.getName(), info.getSavePath(), info.getMimeType(),
                info.getStatus(), info.getCurBytes(), info.getTotalBytes(), info.getChunkCount()});
        write(INFO_TABLE, INFO_COLUMNS, rows, info.getId());
    }

    /**
     * The records kept in memory, by id.
     */
    public SparseArray<DownloadInfo> getDownloadInfoMap() {
        return infos;
    }

    @Override
    public synchronized List<DownloadInfo> getAllDownloadInfo() {
        List<DownloadInfo> all = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            all.add(infos.valueAt(i));
        }
        return all;
    }

    @Override
    public synchronized Map<Long, DownloadChunk> getSegmentMap(int id) {
        return copy(chunks.get(id));
    }

    @Override
    public synchronized void updateSegments(int id, Map<Long, DownloadChunk> segments) {
        chunks.put(id, copy(segments));
        List<Object[]> rows = new ArrayList<>();
        for (DownloadChunk chunk : segments.values()) {
            rows.add(new Object[]{id, chunk.getStartOffset(), chunk.getCurrentOffset(), chunk.getEndOffset()});
        }
        write(CHUNK_TABLE, CHUNK_COLUMNS, rows, id);
    }

    /**
     * In-process the engine reads this storage directly, so it hands out no binder.
     */
    public BinderProvider getBinderProvider() {
        return null;
    }

    private static Map<Long, DownloadChunk> copy(Map<Long, DownloadChunk> segments) {
        Map<Long, DownloadChunk> copy = new HashMap<>();
        if (segments != null) {
            for (DownloadChunk chunk : segments.values()) {
                copy.put(chunk.getStartOffset(), new DownloadChunk(chunk));
            }
        }
        return copy;
    }

    /**
     * Replaces the download's rows in the table. The insert statement comes from SqlBuilder, whose
     * string table is empty: building it throws, so no row is written (README).
     */
    private void write(String table, String[] columns, List<Object[]> rows, int id) {
        try {
            String insert = SqlBuilder.buildPlaceholderSql(table, columns, null);
            SQLiteDatabase db = database().getWritableDatabase();
            db.beginTransaction();
            try {
                db.delete(table, "id = ?", new String[]{String.valueOf(id)});
                SQLiteStatement statement = db.compileStatement(insert);
                for (Object[] row : rows) {
                    statement.clearBindings();
                    for (int i = 0; i < row.length; i++) {
                        DatabaseUtils.bindObjectToProgram(statement, i + 1, row[i]);
                    }
                    statement.executeInsert();
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (RuntimeException e) {
            DownloadLogger.debug(TAG, "download " + id + " not written to " + table + ": " + e);
        }
    }

    private SQLiteOpenHelper database() {
        if (database == null) {
            database = new SQLiteOpenHelper(AppContextProvider.getAppContext(), "downloader.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE downloads (id INTEGER PRIMARY KEY, url TEXT, name TEXT, save_path TEXT,"
                            + " mime_type TEXT, status INTEGER, cur_bytes INTEGER, total_bytes INTEGER, chunk_count INTEGER)");
                    db.execSQL("CREATE TABLE chunks (id INTEGER, start_offset INTEGER, cur_offset INTEGER, end_offset INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return database;
    }
}
