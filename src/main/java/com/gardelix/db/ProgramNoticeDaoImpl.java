/*
 * Implements ProgramNoticeDao on the given RoomDatabase. The constructor prepares a reusable
 * insert statement for all six columns and a delete statement matching channelId and programId.
 * insert() and delete() apply these statements to every given notice within one transaction. The
 * two reads bind their arguments, map cursor rows to new ProgramNotice objects, and close the
 * cursor and release the pooled query in a finally block. No update statement is defined here.
 */
package com.gardelix.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.gardelix.db.entity.ProgramNotice;

import java.util.ArrayList;
import java.util.List;

public class ProgramNoticeDaoImpl implements ProgramNoticeDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfProgramNotice;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfProgramNotice;

  public ProgramNoticeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProgramNotice = new EntityInsertionAdapter<ProgramNotice>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a constraint violation throws, and insert() then rolls back every notice of
        // that call.
        return "INSERT OR ABORT INTO `ProgramNotice`(`channelId`,`channelName`,`channelLogo`,`programId`,`programName`,`programTime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProgramNotice value) {
        // Every column is a String; null fields are bound as SQL NULL because bindString rejects
        // null.
        if (value.channelId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.channelId);
        }
        if (value.channelName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.channelName);
        }
        if (value.channelLogo == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.channelLogo);
        }
        if (value.programId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.programId);
        }
        if (value.programName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.programName);
        }
        if (value.programTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.programTime);
        }
      }
    };
    this.__deletionAdapterOfProgramNotice = new EntityDeletionOrUpdateAdapter<ProgramNotice>(__db) {
      @Override
      public String createQuery() {
        // A notice is identified by the pair channelId and programId; a null in either binds NULL,
        // which never compares equal, so that notice deletes nothing.
        return "DELETE FROM `ProgramNotice` WHERE `channelId` = ? AND `programId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProgramNotice value) {
        if (value.channelId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.channelId);
        }
        if (value.programId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.programId);
        }
      }
    };
  }

  @Override
  public void insert(ProgramNotice... programNotices) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfProgramNotice.insert(programNotices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ProgramNotice... programNotices) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per notice inside this transaction; notices with no
      // matching row are skipped without error.
      __deletionAdapterOfProgramNotice.handleMultiple(programNotices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ProgramNotice> getProgramNoticesFrom(String currentTime) {
    // programTime is compared and sorted as text, so ">=" and "asc" follow character order, where
    // for example "10" sorts before "9"; a consistent fixed-width time string keeps this equal to
    // time order. The bound is inclusive, so a notice at exactly currentTime is returned.
    final String _sql = "SELECT * FROM programnotice where programTime >= ? order by programTime asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null currentTime binds NULL; programTime >= NULL is never true, so the result is then an
    // empty list.
    if (currentTime == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, currentTime);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("channelName");
      final int _cursorIndexOfChannelLogo = _cursor.getColumnIndexOrThrow("channelLogo");
      final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
      final int _cursorIndexOfProgramName = _cursor.getColumnIndexOrThrow("programName");
      final int _cursorIndexOfProgramTime = _cursor.getColumnIndexOrThrow("programTime");
      // Presized to the row count; no match gives an empty list rather than null.
      final List<ProgramNotice> _result = new ArrayList<ProgramNotice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProgramNotice _item;
        _item = new ProgramNotice();
        _item.channelId = _cursor.getString(_cursorIndexOfChannelId);
        _item.channelName = _cursor.getString(_cursorIndexOfChannelName);
        _item.channelLogo = _cursor.getString(_cursorIndexOfChannelLogo);
        _item.programId = _cursor.getString(_cursorIndexOfProgramId);
        _item.programName = _cursor.getString(_cursorIndexOfProgramName);
        _item.programTime = _cursor.getString(_cursorIndexOfProgramTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ProgramNotice getProgramNotice(String channelId, String programId) {
    // Both arguments must match; LIMIT 1 reads at most one row even if several notices share the
    // pair.
    final String _sql = "SELECT * FROM programnotice WHERE channelId = ? AND programId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (channelId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, channelId);
    }
    if (programId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, programId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("channelName");
      final int _cursorIndexOfChannelLogo = _cursor.getColumnIndexOrThrow("channelLogo");
      final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
      final int _cursorIndexOfProgramName = _cursor.getColumnIndexOrThrow("programName");
      final int _cursorIndexOfProgramTime = _cursor.getColumnIndexOrThrow("programTime");
      final ProgramNotice _result;
      // An empty cursor, including the one a null argument produces, leads to a null result
      // instead of an exception.
      if(_cursor.moveToFirst()) {
        _result = new ProgramNotice();
        _result.channelId = _cursor.getString(_cursorIndexOfChannelId);
        _result.channelName = _cursor.getString(_cursorIndexOfChannelName);
        _result.channelLogo = _cursor.getString(_cursorIndexOfChannelLogo);
        _result.programId = _cursor.getString(_cursorIndexOfProgramId);
        _result.programName = _cursor.getString(_cursorIndexOfProgramName);
        _result.programTime = _cursor.getString(_cursorIndexOfProgramTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closed and released on every path, including when a missing column makes
      // getColumnIndexOrThrow throw.
      _cursor.close();
      _statement.release();
    }
  }
}
