package com.ss.android.socialbase.downloader.impls;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.downloader.BinderProvider;
import com.ss.android.socialbase.downloader.downloader.DownloadStorage;
import com.ss.android.socialbase.downloader.logger.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine's storage: the records of downloads and their chunks, kept in memory and written to
 * a database as they change; a storage made afresh reads them back from the database.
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

    public DefaultDownloadRuntime() {
        try {
            load(database().getWritableDatabase());
        } catch (RuntimeException e) {
            DownloadLogger.debug(TAG, "downloads not read: " + e);
        }
    }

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

    @Override
    public synchronized void removeDownloadInfo(int id) {
        infos.remove(id);
        chunks.remove(id);
        write(INFO_TABLE, INFO_COLUMNS, new ArrayList<>(), id);
        write(CHUNK_TABLE, CHUNK_COLUMNS, new ArrayList<>(), id);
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
     * Reads the records of both tables into memory.
     */
    private void load(SQLiteDatabase db) {
        try (Cursor cursor = db.query(INFO_TABLE, INFO_COLUMNS, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                DownloadInfo info = new DownloadInfo(cursor.getInt(0));
                info.setUrl(cursor.getString(1));
                info.setName(cursor.getString(2));
                info.setSavePath(cursor.getString(3));
                info.setMimeType(cursor.getString(4));
                info.setStatus(cursor.getInt(5));
                info.setCurBytes(cursor.getLong(6));
                info.setTotalBytes(cursor.getLong(7));
                info.setChunkCount(cursor.getInt(8));
                infos.put(info.getId(), info);
            }
        }
        try (Cursor cursor = db.query(CHUNK_TABLE, CHUNK_COLUMNS, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                DownloadChunk chunk = new DownloadChunk(cursor.getInt(0), cursor.getLong(1), cursor.getLong(3));
                chunk.setCurrentOffset(cursor.getLong(2));
                if (chunks.get(chunk.getDownloadId()) == null) {
                    chunks.put(chunk.getDownloadId(), new HashMap<>());
                }
                chunks.get(chunk.getDownloadId()).put(chunk.getStartOffset(), chunk);
            }
        }
    }

    /**
     * Replaces the download's rows in the table.
     */
    private void write(String table, String[] columns, List<Object[]> rows, int id) {
        try {
            SQLiteDatabase db = database().getWritableDatabase();
            db.beginTransaction();
            try {
                db.delete(table, "id = ?", new String[]{String.valueOf(id)});
                for (Object[] row : rows) {
                    ContentValues values = new ContentValues();
                    for (int i = 0; i < row.length; i++) {
                        values.putObject(columns[i], row[i]);
                    }
                    db.insertOrThrow(table, null, values);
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
