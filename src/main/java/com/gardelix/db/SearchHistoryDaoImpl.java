/*
 * Stores and reads rows of the SearchHistory table through one RoomDatabase. The constructor
 * builds the insert and delete statement adapters once. insert and delete each run one of them
 * inside a transaction. The two queries take a pooled statement, turn each cursor row back into a
 * SearchHistory, and release the cursor and statement in finally.
 */
package com.gardelix.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.gardelix.db.entity.SearchHistory;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDaoImpl implements SearchHistoryDao {
  private final RoomDatabase __database;
  private final EntityInsertionAdapter __insertionAdapterOfSearchHistory;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSearchHistory;

  public SearchHistoryDaoImpl(RoomDatabase __db) {
    this.__database = __db;
    // Binds id first and then content, by position. An id of 0 becomes NULL through nullif, so
    // SQLite assigns a new rowid. Any other id is inserted as given, and under OR ABORT a clash
    // with an existing id aborts the statement.
    this.__insertionAdapterOfSearchHistory = new EntityInsertionAdapter<SearchHistory>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `SearchHistory`(`id`,`content`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
        stmt.bindLong(1, value.id);
        if (value.content == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.content);
        }
      }
    };
    // Only the primary key is bound, so a delete matches rows by id alone, and an object whose id
    // is still 0 matches no row inserted through this DAO.
    this.__deletionAdapterOfSearchHistory = new EntityDeletionOrUpdateAdapter<SearchHistory>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SearchHistory` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistory value) {
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public void insert(SearchHistory... searchHistories) {
    // If setTransactionSuccessful is not reached before endTransaction, the transaction rolls
    // back, so an exception on any row undoes the whole batch.
    __database.beginTransaction();
    try {
      __insertionAdapterOfSearchHistory.insert(searchHistories);
      __database.setTransactionSuccessful();
    } finally {
      __database.endTransaction();
    }
  }

  @Override
  public void delete(SearchHistory... searchHistories) {
    __database.beginTransaction();
    try {
      __deletionAdapterOfSearchHistory.handleMultiple(searchHistories);
      __database.setTransactionSuccessful();
    } finally {
      __database.endTransaction();
    }
  }

  @Override
  public List<SearchHistory> getAllSearchHistory() {
    final String _sql = "SELECT * FROM searchhistory";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    Cursor _cursor = __database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      // The cursor count presizes the list, and an empty table gives an empty list, not null.
      final List<SearchHistory> _result = new ArrayList<SearchHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        // The constructor takes only content, so the id is read afterwards and assigned to the
        // field directly.
        final SearchHistory _item = new SearchHistory(_tmpContent);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement goes back to the RoomSQLiteQuery pool even when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SearchHistory getSearchHistory(String content) {
    final String _sql = "SELECT * FROM searchhistory WHERE content = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null argument binds SQL NULL, and since content = NULL is never true, no row matches and
    // the method returns null.
    if (content == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, content);
    }
    Cursor _cursor = __database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final SearchHistory _result;
      // LIMIT 1 together with moveToFirst yields the first matching row, or null when none
      // matches.
      if(_cursor.moveToFirst()) {
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result = new SearchHistory(_tmpContent);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.id = _tmpId;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
