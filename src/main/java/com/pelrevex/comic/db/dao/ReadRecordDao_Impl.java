/*
 * Persists one reading-progress row per comic in tb_read_record: the comic URL, a chapter id, URL,
 * name and list title, and a page position. Writes go through three adapters built in the
 * constructor, each run over all the varargs records inside a single transaction. Deletes and
 * updates find rows by comicUrl. Reads map the six columns into new ReadRecord objects and close
 * the cursor and release the pooled query in finally. getItem looks up one comic's record and
 * returns null when none is stored.
 */
package com.pelrevex.comic.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.pelrevex.comic.db.bean.ReadRecord;

import java.util.ArrayList;
import java.util.List;

public class ReadRecordDao_Impl implements ReadRecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ReadRecord> __insertionAdapterOfReadRecord;

  private final EntityDeletionOrUpdateAdapter<ReadRecord> __deletionAdapterOfReadRecord;

  private final EntityDeletionOrUpdateAdapter<ReadRecord> __updateAdapterOfReadRecord;

  public ReadRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReadRecord = new EntityInsertionAdapter<ReadRecord>(__db) {
      @Override
      public String createQuery() {
        // Unlike the history insert, no nullif is used, so comicUrl is written as given. OR
        // REPLACE makes a record that clashes with a stored row on a unique column replace that
        // whole row.
        return "INSERT OR REPLACE INTO `tb_read_record`(`comicUrl`,`chapterId`,`chapterUrl`,`chapterName`,`pagePos`,`chapterListTitle`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ReadRecord value) {
        // Positions follow the INSERT column list: 1 comicUrl, 2 chapterId, 3 chapterUrl, 4
        // chapterName, 5 pagePos and 6 chapterListTitle. Each null string field is bound as SQL
        // NULL.
        if (value.comicUrl == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.comicUrl);
        }
        // chapterId and pagePos are bound as longs here but read back with getInt in the queries
        // below.
        statement.bindLong(2, value.chapterId);
        if (value.chapterUrl == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.chapterUrl);
        }
        if (value.chapterName == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.chapterName);
        }
        statement.bindLong(5, value.pagePos);
        if (value.chapterListTitle == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.chapterListTitle);
        }
      }
    };
    this.__deletionAdapterOfReadRecord = new EntityDeletionOrUpdateAdapter<ReadRecord>(__db) {
      @Override
      public String createQuery() {
        // A record with a null comicUrl binds NULL here, and comicUrl = NULL matches no row, so
        // that record deletes nothing.
        return "DELETE FROM `tb_read_record` WHERE `comicUrl` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ReadRecord value) {
        if (value.comicUrl == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.comicUrl);
        }
      }
    };
    this.__updateAdapterOfReadRecord = new EntityDeletionOrUpdateAdapter<ReadRecord>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten from the record, so fields left null or 0 in it overwrite the
        // stored values. OR ABORT turns a constraint clash into an exception.
        return "UPDATE OR ABORT `tb_read_record` SET `comicUrl` = ?,`chapterId` = ?,`chapterUrl` = ?,`chapterName` = ?,`pagePos` = ?,`chapterListTitle` = ? WHERE `comicUrl` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ReadRecord value) {
        if (value.comicUrl == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.comicUrl);
        }
        statement.bindLong(2, value.chapterId);
        if (value.chapterUrl == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.chapterUrl);
        }
        if (value.chapterName == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.chapterName);
        }
        statement.bindLong(5, value.pagePos);
        if (value.chapterListTitle == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.chapterListTitle);
        }
        // Position 7 is the WHERE value, the same comicUrl as position 1. The row is found by the
        // record's own URL, and the URL itself stays unchanged; a null comicUrl updates nothing.
        if (value.comicUrl == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.comicUrl);
        }
      }
    };
  }

  @Override
  public void insert(ReadRecord... records) {
    // One transaction covers the whole batch. A failing record skips setTransactionSuccessful, so
    // endTransaction rolls back every record already written in this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfReadRecord.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ReadRecord... records) {
    __db.beginTransaction();
    try {
      // Records with no matching comicUrl are skipped without error.
      __deletionAdapterOfReadRecord.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ReadRecord... records) {
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the UPDATE once per record, all under the transaction begun
      // above.
      __updateAdapterOfReadRecord.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ReadRecord> getAll() {
    // There is no ORDER BY, so callers can't rely on the order of the list.
    final String _sql = "SELECT * FROM tb_read_record";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up once by name so the loop reads columns by position; a missing column
      // throws before any row is mapped.
      final int _cursorIndexOfComicUrl = _cursor.getColumnIndexOrThrow("comicUrl");
      final int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapterId");
      final int _cursorIndexOfChapterUrl = _cursor.getColumnIndexOrThrow("chapterUrl");
      final int _cursorIndexOfChapterName = _cursor.getColumnIndexOrThrow("chapterName");
      final int _cursorIndexOfPagePos = _cursor.getColumnIndexOrThrow("pagePos");
      final int _cursorIndexOfChapterListTitle = _cursor.getColumnIndexOrThrow("chapterListTitle");
      final List<ReadRecord> _result = new ArrayList<ReadRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReadRecord _item;
        _item = new ReadRecord();
        _item.comicUrl = _cursor.getString(_cursorIndexOfComicUrl);
        _item.chapterId = _cursor.getInt(_cursorIndexOfChapterId);
        _item.chapterUrl = _cursor.getString(_cursorIndexOfChapterUrl);
        _item.chapterName = _cursor.getString(_cursorIndexOfChapterName);
        _item.pagePos = _cursor.getInt(_cursorIndexOfPagePos);
        _item.chapterListTitle = _cursor.getString(_cursorIndexOfChapterListTitle);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ReadRecord getItem(String comicUrl) {
    final String _sql = "SELECT * FROM tb_read_record WHERE comicUrl == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null comicUrl is bound as NULL, and comicUrl == NULL is never true in SQLite, so
    // getItem(null) returns null.
    if (comicUrl == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, comicUrl);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfComicUrl = _cursor.getColumnIndexOrThrow("comicUrl");
      final int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapterId");
      final int _cursorIndexOfChapterUrl = _cursor.getColumnIndexOrThrow("chapterUrl");
      final int _cursorIndexOfChapterName = _cursor.getColumnIndexOrThrow("chapterName");
      final int _cursorIndexOfPagePos = _cursor.getColumnIndexOrThrow("pagePos");
      final int _cursorIndexOfChapterListTitle = _cursor.getColumnIndexOrThrow("chapterListTitle");
      final ReadRecord _result;
      // Only the first matching row is mapped; moveToFirst returns false on an empty result.
      if(_cursor.moveToFirst()) {
        _result = new ReadRecord();
        _result.comicUrl = _cursor.getString(_cursorIndexOfComicUrl);
        _result.chapterId = _cursor.getInt(_cursorIndexOfChapterId);
        _result.chapterUrl = _cursor.getString(_cursorIndexOfChapterUrl);
        _result.chapterName = _cursor.getString(_cursorIndexOfChapterName);
        _result.pagePos = _cursor.getInt(_cursorIndexOfPagePos);
        _result.chapterListTitle = _cursor.getString(_cursorIndexOfChapterListTitle);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even if reading a column throws, so the cursor is never left open and the query goes
      // back to the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
