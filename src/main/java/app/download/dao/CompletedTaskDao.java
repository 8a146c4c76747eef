package app.download.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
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

    /** Every finished download. */
    List<CompletedTask> getAll();

    /** The finished downloads of an address. */
    List<CompletedTask> queryByUrl(String url);
}
