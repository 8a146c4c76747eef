package jaygoo.library.m3u8downloader.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.download.dao.CompletedTaskDao;
import app.download.dao.PendingTaskDao;
import app.download.model.CompletedTask;
import app.download.model.PendingTask;

/**
 * The download records: the downloads in progress and the finished ones. One database per
 * process; queries may run on the main thread, as the download screens and the queue call them
 * there.
 */
@Database(entities = {PendingTask.class, CompletedTask.class}, version = 1, exportSchema = false)
public abstract class M3U8dbManager extends RoomDatabase {
    public static final String DB_NAME = "m3u8_downloader.db";
    private static volatile M3U8dbManager instance;

    public static M3U8dbManager getInstance(Context context) {
        if (instance == null) {
            synchronized (M3U8dbManager.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), M3U8dbManager.class, DB_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    /**
     * Lets go of the open database so that the next getInstance(Context) opens the one of the new
     * context (a new process, or a test). It is not closed here: a download thread may still be
     * opening it.
     */
    public static void reset() {
        synchronized (M3U8dbManager.class) {
            instance = null;
        }
    }

    /** The finished downloads. */
    public abstract CompletedTaskDao completedTaskDao();

    /** The downloads in progress. */
    public abstract PendingTaskDao pendingTaskDao();
}
