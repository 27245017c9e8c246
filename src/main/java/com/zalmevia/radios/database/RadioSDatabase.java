/*
 * Room database class for the SongsDB and EventLogsDB tables that hands out their two DAOs.
 * getInstance builds one database named radios-database with the application context and reuses it
 * until destroyDBInstance clears the reference.
 */
package com.zalmevia.radios.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class RadioSDatabase extends RoomDatabase {
    public abstract SongsDao songsDao();
    public abstract EventLogsDao logsDao();

    private static RadioSDatabase instance = null;

    public static RadioSDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), RadioSDatabase.class, "radios-database").build();
        }
        return instance;
    }

    /**
     * Only drops the cached reference, so the next getInstance call builds a new database object.
     */
    public static void destroyDBInstance() {
        instance = null;
    }

}
