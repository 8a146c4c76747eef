/*
 * Stand-in for org.litepal.LitePal (LitePal ORM, not served by the registry): the entry point that
 * takes the application context and finds or deletes rows of a model class, stored in SQLite by
 * org.litepal.crud.DataHandler.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.DataHandler;

import java.util.List;

public class LitePal {

    public static void initialize(Context context) {
        LitePalApplication.sContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public static SQLiteDatabase getDatabase() {
        return DataHandler.getDatabase();
    }

    /**
     * Returns every row of the class's table, or only the rows whose ids are given.
     */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        return DataHandler.findAll(modelClass, ids);
    }

    /**
     * Deletes the rows matching conditions: the first is a where clause with ? marks, the rest
     * are its values. With no conditions every row goes. Returns the number of rows deleted.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return DataHandler.deleteAll(modelClass, conditions);
    }
}
