/*
 * Stores and reads search-history rows in tb_history_search, each an id and a result string. The
 * constructor builds three statement adapters for insert, delete and update on the given
 * RoomDatabase. Each write method runs its adapter over all the varargs rows inside one
 * transaction, so a failure leaves none of them applied. Reads run a pooled query, map the id and
 * result columns into new HistorySearch objects, and close the cursor and release the query in
 * finally. Writes match rows by id, while getItem matches by exact result text.
 */
package com.pelrevex.comic.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.pelrevex.comic.db.bean.HistorySearch;

import java.util.ArrayList;
import java.util.List;

public class HistorySearchDao_Impl implements HistorySearchDao {
  /**
   * The database every method uses: writes open their transactions on it and reads run their
   * queries through it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HistorySearch> __insertionAdapterOfHistorySearch;

  private final EntityDeletionOrUpdateAdapter<HistorySearch> __deletionAdapterOfHistorySearch;

  private final EntityDeletionOrUpdateAdapter<HistorySearch> __updateAdapterOfHistorySearch;

  public HistorySearchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistorySearch = new EntityInsertionAdapter<HistorySearch>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a HistorySearch with id 0 is not stored with id 0.
        // INSERT OR REPLACE makes a new row that clashes with a stored one on a unique column
        // replace it instead of failing.
        return "INSERT OR REPLACE INTO `tb_history_search`(`id`,`result`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, HistorySearch value) {
        // Position 1 is id and position 2 is result; a null result is bound as SQL NULL instead of
        // being passed to bindString.
        statement.bindLong(1, value.id);
        if (value.result == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.result);
        }
      }
    };
    this.__deletionAdapterOfHistorySearch = new EntityDeletionOrUpdateAdapter<HistorySearch>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so a row is deleted by id alone, whatever its result text; an id
        // that matches no row deletes nothing.
        return "DELETE FROM `tb_history_search` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, HistorySearch value) {
        statement.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfHistorySearch = new EntityDeletionOrUpdateAdapter<HistorySearch>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash throw instead of replacing another row.
        return "UPDATE OR ABORT `tb_history_search` SET `id` = ?,`result` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, HistorySearch value) {
        statement.bindLong(1, value.id);
        if (value.result == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.result);
        }
        // The same id fills the WHERE clause, so SET id never changes the key. Only result is
        // rewritten, and an unknown id changes nothing.
        statement.bindLong(3, value.id);
      }
    };
  }

  @Override
  public void insert(HistorySearch... searches) {
    // All rows in the call share one transaction. If the adapter throws, setTransactionSuccessful
    // is skipped and endTransaction in finally rolls back every row of the batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistorySearch.insert(searches);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(HistorySearch... searches) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfHistorySearch.handleMultiple(searches);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(HistorySearch... searches) {
    __db.beginTransaction();
    try {
      __updateAdapterOfHistorySearch.handleMultiple(searches);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<HistorySearch> getAll() {
    // Newest first: a keyword searched again gets a new, higher id.
    final String _sql = "SELECT * FROM tb_history_search ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws if the column is missing from the result, before any row is
      // mapped.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
      final List<HistorySearch> _result = new ArrayList<HistorySearch>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HistorySearch _item;
        _item = new HistorySearch();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.result = _cursor.getString(_cursorIndexOfResult);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws, so the cursor is closed and the query goes back to the pool;
      // _statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public HistorySearch getItem(String result) {
    // With a null argument, result == NULL is never true in SQLite, so getItem(null) returns null
    // even if rows with a null result exist. If several rows share the text, only the first one
    // returned is mapped.
    final String _sql = "SELECT * FROM tb_history_search WHERE result == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (result == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, result);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
      final HistorySearch _result;
      if(_cursor.moveToFirst()) {
        _result = new HistorySearch();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.result = _cursor.getString(_cursorIndexOfResult);
      } else {
        // No match gives null rather than an empty object, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<HistorySearch> getItems(int number) {
    // The newest rows (highest ids) first. A number of 0 gives an empty list, and in SQLite a
    // negative limit means no limit.
    final String _sql = "SELECT * FROM tb_history_search ORDER BY id DESC limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int is widened to long for LIMIT; for example, 10 returns at most the ten rows with the
    // highest ids.
    _statement.bindLong(_argIndex, number);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfResult = _cursor.getColumnIndexOrThrow("result");
      final List<HistorySearch> _result = new ArrayList<HistorySearch>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HistorySearch _item;
        _item = new HistorySearch();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.result = _cursor.getString(_cursorIndexOfResult);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
