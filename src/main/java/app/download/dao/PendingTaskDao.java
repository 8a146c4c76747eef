package app.download.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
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

    @Query("SELECT * FROM t_m3u8_downing")
    List<PendingTask> getAll();

    @Query("SELECT * FROM t_m3u8_downing WHERE task_id = :key")
    List<PendingTask> findByKey(String key);

    /** The rows of one m3u8 address. */
    default List<PendingTask> queryByUrl(String url) {
        return findByKey(url);
    }
}
