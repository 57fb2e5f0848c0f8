/*
 * Declares the app's Room database with four DAO accessors and hands out one shared instance,
 * which is built on the first request under a class lock.
 */
package com.pelrevex.comic.db;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.pelrevex.comic.db.dao.CollectComicDao;
import com.pelrevex.comic.db.dao.HistoryComicDao;
import com.pelrevex.comic.db.dao.HistorySearchDao;
import com.pelrevex.comic.db.dao.ReadRecordDao;

public abstract class AppDatabase extends RoomDatabase {
    public static final String DB_NAME = "comic_db";
    /**
     * volatile makes a fully built instance visible to threads that read it outside the lock.
     */
    private static volatile AppDatabase mInstance;

    public static AppDatabase getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AppDatabase.class) {
                if (mInstance == null) {
                    // The application context is used so the singleton never keeps a caller's
                    // Activity alive. DB_NAME fixes the database file name.
                    mInstance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DB_NAME)
                            .build();

                }
            }
        }
        return mInstance;
    }


    public abstract CollectComicDao collectComicDao();

    public abstract HistoryComicDao historyComicDao();

    public abstract ReadRecordDao readRecordDao();

    public abstract HistorySearchDao historySearchDao();

}
