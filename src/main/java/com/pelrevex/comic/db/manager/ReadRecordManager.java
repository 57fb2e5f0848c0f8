/*
 * Stores read records by binding the base manager's hooks to readRecordDao. It is a singleton with
 * a private constructor, so getInstance is the only way to get one.
 */
package com.pelrevex.comic.db.manager;

import com.pelrevex.comic.db.AppDatabase;
import com.pelrevex.comic.db.bean.ReadRecord;
import com.pelrevex.comic.util.AppContext;

import java.util.List;

public class ReadRecordManager extends BaseDBManager<ReadRecord>{

    private static ReadRecordManager mInstance;
    /**
     * This field hides the inherited database field; every hook below reads this one, which the
     * private constructor sets.
     */
    private AppDatabase database;

    /**
     * Double-checked locking: the lock is taken only while no instance exists.
     */
    public static ReadRecordManager getInstance() {
        if (mInstance == null) {
            synchronized (ReadRecordManager.class) {
                if (mInstance == null) {
                    mInstance = new ReadRecordManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Private so instances come only from getInstance; the base constructor also runs first and
     * sets the inherited field.
     */
    private ReadRecordManager() {
        database = AppDatabase.getInstance(AppContext.getContext());
    }

    @Override
    protected List<ReadRecord> _getAll() {
        return database.readRecordDao().getAll();
    }

    @Override
    protected ReadRecord _getItem(String key) {
        return database.readRecordDao().getItem(key);
    }

    @Override
    protected void _insert(ReadRecord... entities) {
        database.readRecordDao().insert(entities);
    }

    @Override
    protected void _delete(ReadRecord... entities) {
        database.readRecordDao().delete(entities);
    }

    @Override
    protected void _delete(ReadRecord entity) {
        database.readRecordDao().delete(entity);
    }
}
