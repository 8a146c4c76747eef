/*
 * Stand-in for ExoPlayer's DatabaseProvider (the registry does not serve ExoPlayer): the
 * interface the player's caches open their SQLite database through.
 */
package com.google.android.exoplayer2.database;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseProvider {
    SQLiteDatabase getWritableDatabase();

    SQLiteDatabase getReadableDatabase();
}
