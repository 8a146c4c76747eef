package com.google.android.exoplayer2;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The player's database provider opens one database that keeps what is written to it. */
@RunWith(RobolectricTestRunner.class)
public class ExoDatabaseProviderTest {
    @Test
    public void opensOneDatabaseThatKeepsItsTables() {
        ExoDatabaseProvider first = new ExoDatabaseProvider(RuntimeEnvironment.getApplication());
        SQLiteDatabase database = first.getWritableDatabase();
        assertEquals(1, database.getVersion());
        database.execSQL("CREATE TABLE cache_index (id INTEGER)");
        database.execSQL("INSERT INTO cache_index VALUES (?)", new Object[]{7});
        first.close();
        ExoDatabaseProvider second = new ExoDatabaseProvider(RuntimeEnvironment.getApplication());
        try (Cursor cursor = second.getReadableDatabase().rawQuery("SELECT id FROM cache_index", null)) {
            cursor.moveToFirst();
            assertEquals(7, cursor.getInt(0));
        }
        second.close();
    }
}
