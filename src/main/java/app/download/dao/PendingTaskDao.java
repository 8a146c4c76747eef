package app.download.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Update;

import java.util.List;

import app.download.model.PendingTask;

/** The downloads in progress; RecordDaoImpl is its implementation. */
@Dao
public interface PendingTaskDao {
    @Insert
    void insert(PendingTask pendingTask);

    @Delete
    void delete(PendingTask pendingTask);

    @Update
    void update(PendingTask pendingTask);

    /** Every download in progress. */
    List<PendingTask> getAll();

    /** The downloads in progress under a key. */
    List<PendingTask> findByKey(String key);

    /** The rows of one m3u8 address. */
    default List<PendingTask> queryByUrl(String url) {
        return findByKey(url);
    }
}
