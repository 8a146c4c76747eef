package app.download.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import app.download.model.CompletedTask;

/** The finished downloads; CompletedTaskDaoImpl is its implementation. */
@Dao
public interface CompletedTaskDao {
    @Insert
    void insert(CompletedTask task);

    @Delete
    void delete(CompletedTask task);

    @Update
    void update(CompletedTask task);

    @Query("SELECT * FROM t_m3u8_done")
    List<CompletedTask> getAll();

    @Query("SELECT * FROM t_m3u8_done WHERE task_id = :url")
    List<CompletedTask> queryByUrl(String url);
}
