/*
 * Stores and reads Channel rows for the ChannelDao interface through the RoomDatabase passed to
 * the constructor. The constructor builds three reusable statement adapters for insert, delete and
 * update. Each write method runs one of these adapters over every given channel inside a single
 * transaction. Delete and update match rows on channelId together with the favorite flag, so the
 * same channelId can be handled separately as a favorite row and as a non-favorite row. Each read
 * method acquires a pooled query, maps cursor rows to new Channel objects, and closes the cursor
 * and releases the query in a finally block.
 */
package com.gardelix.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.gardelix.api.bean.Channel;

import java.util.ArrayList;
import java.util.List;

public class ChannelDaoImpl implements ChannelDao {
  /**
   * Database that owns the connection and the transactions; every query and every adapter built in
   * the constructor runs against it.
   */
  private final RoomDatabase __db;
  /**
   * Adapters are built once in the constructor and reused; each holds one SQL statement and binds
   * a Channel's fields to that statement's placeholders.
   */
  private final EntityInsertionAdapter __insertionAdapterOfChannel;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfChannel;
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfChannel;

  public ChannelDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChannel = new EntityInsertionAdapter<Channel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a duplicate primary key, fail the
        // statement with an exception instead of replacing the row; insert() then rolls back the
        // whole batch.
        return "INSERT OR ABORT INTO `Channel`(`channelId`,`channelName`,`channelLogo`,`updateTime`,`favorite`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Channel value) {
        // Each nullable String field is bound as SQL NULL when it is null, since bindString does
        // not accept null; placeholder numbers follow the column list in createQuery.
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
        if (value.updateTime == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.updateTime);
        }
        final int _tmp;
        // The boolean is stored as an integer, true as 1 and false as 0, which matches the
        // favorite = 1 and favorite = 0 filters in the read queries.
        _tmp = value.favorite ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__deletionAdapterOfChannel = new EntityDeletionOrUpdateAdapter<Channel>(__db) {
      @Override
      public String createQuery() {
        // A row is matched on both channelId and favorite, so deleting a Channel whose favorite is
        // true removes only its favorite row and leaves any non-favorite row with the same
        // channelId in place.
        return "DELETE FROM `Channel` WHERE `channelId` = ? AND `favorite` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Channel value) {
        if (value.channelId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.channelId);
        }
        final int _tmp;
        _tmp = value.favorite ? 1 : 0;
        stmt.bindLong(2, _tmp);
      }
    };
    this.__updateAdapterOfChannel = new EntityDeletionOrUpdateAdapter<Channel>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause uses the same object's channelId and favorite, so update() rewrites the
        // other columns of the matching row but cannot move a row between favorite and
        // non-favorite: flipping favorite on the object first makes it target the other row, or no
        // row at all.
        return "UPDATE OR ABORT `Channel` SET `channelId` = ?,`channelName` = ?,`channelLogo` = ?,`updateTime` = ?,`favorite` = ? WHERE `channelId` = ? AND `favorite` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Channel value) {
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
        if (value.updateTime == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.updateTime);
        }
        final int _tmp;
        _tmp = value.favorite ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // Placeholders 6 and 7 repeat channelId and favorite for the WHERE clause; a null
        // channelId binds NULL there, and channelId = NULL is never true, so such an update
        // changes nothing.
        if (value.channelId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.channelId);
        }
        final int _tmp_1;
        _tmp_1 = value.favorite ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
      }
    };
  }

  @Override
  public void insert(Channel... channels) {
    // All channels in one call share one transaction: setTransactionSuccessful is reached only if
    // every insert succeeds, and endTransaction in finally commits, or after an exception rolls
    // back every row written so far.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChannel.insert(channels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Channel... channels) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per channel; a channel with no matching row affects
      // zero rows and is skipped without error, and the affected-row count it returns is not used.
      __deletionAdapterOfChannel.handleMultiple(channels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Channel... channels) {
    __db.beginTransaction();
    try {
      // Same transaction pattern as insert(): an exception from any single update undoes the
      // updates already applied in this call.
      __updateAdapterOfChannel.handleMultiple(channels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Channel> getNonFavoriteChannels() {
    // updateTime is written and read as a String, so DESC sorts by text comparison, where for
    // example "9" sorts above "10"; newest-first holds only for a format whose text order matches
    // time order.
    final String _sql = "SELECT * FROM channel WHERE favorite = 0 ORDER BY updateTime DESC";
    // acquire takes a query object from a shared pool, sized here for zero bound arguments; it
    // must be handed back with release(), which the finally block does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop; getColumnIndexOrThrow throws if the
      // result lacks a column instead of returning -1.
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("channelName");
      final int _cursorIndexOfChannelLogo = _cursor.getColumnIndexOrThrow("channelLogo");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      // The list is presized to the row count; no matching rows yields an empty list, never null.
      final List<Channel> _result = new ArrayList<Channel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Channel _item;
        _item = new Channel();
        _item.channelId = _cursor.getString(_cursorIndexOfChannelId);
        _item.channelName = _cursor.getString(_cursorIndexOfChannelName);
        _item.channelLogo = _cursor.getString(_cursorIndexOfChannelLogo);
        _item.updateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        // Any non-zero stored value reads back as true, so a value other than 0 or 1 still maps to
        // a boolean.
        _item.favorite = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both return and exception, so neither the cursor nor the pooled query is leaked
      // when mapping fails.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Channel> getRecentNonFavoriteChannels() {
    // Same filter and order as getNonFavoriteChannels, cut to the first 10 rows, so at most 10
    // channels come back.
    final String _sql = "SELECT * FROM channel WHERE favorite = 0 ORDER BY updateTime DESC LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("channelName");
      final int _cursorIndexOfChannelLogo = _cursor.getColumnIndexOrThrow("channelLogo");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final List<Channel> _result = new ArrayList<Channel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Channel _item;
        _item = new Channel();
        _item.channelId = _cursor.getString(_cursorIndexOfChannelId);
        _item.channelName = _cursor.getString(_cursorIndexOfChannelName);
        _item.channelLogo = _cursor.getString(_cursorIndexOfChannelLogo);
        _item.updateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _item.favorite = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Channel> getFavoriteChannels() {
    // Favorite rows only, newest updateTime first by the same text ordering as the non-favorite
    // lists.
    final String _sql = "SELECT * FROM channel WHERE favorite = 1 ORDER BY updateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("channelName");
      final int _cursorIndexOfChannelLogo = _cursor.getColumnIndexOrThrow("channelLogo");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final List<Channel> _result = new ArrayList<Channel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Channel _item;
        _item = new Channel();
        _item.channelId = _cursor.getString(_cursorIndexOfChannelId);
        _item.channelName = _cursor.getString(_cursorIndexOfChannelName);
        _item.channelLogo = _cursor.getString(_cursorIndexOfChannelLogo);
        _item.updateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _item.favorite = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Channel findFavoriteChannel(String channelId) {
    final String _sql = "SELECT * FROM channel WHERE channelId = ? AND favorite = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null channelId binds NULL, and channelId = NULL matches no row, so the method then returns
    // null.
    if (channelId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, channelId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("channelName");
      final int _cursorIndexOfChannelLogo = _cursor.getColumnIndexOrThrow("channelLogo");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final Channel _result;
      // moveToFirst is false on an empty result, which yields null rather than an exception; with
      // LIMIT 1 at most one row is read.
      if(_cursor.moveToFirst()) {
        _result = new Channel();
        _result.channelId = _cursor.getString(_cursorIndexOfChannelId);
        _result.channelName = _cursor.getString(_cursorIndexOfChannelName);
        _result.channelLogo = _cursor.getString(_cursorIndexOfChannelLogo);
        _result.updateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _result.favorite = _tmp != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Channel findNonFavoriteChannel(String channelId) {
    // Counterpart of findFavoriteChannel for the non-favorite row; because rows are matched on
    // both columns, the same channelId can return a result here and in findFavoriteChannel at
    // once.
    final String _sql = "SELECT * FROM channel WHERE channelId = ? AND favorite = 0 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (channelId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, channelId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("channelName");
      final int _cursorIndexOfChannelLogo = _cursor.getColumnIndexOrThrow("channelLogo");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final Channel _result;
      if(_cursor.moveToFirst()) {
        _result = new Channel();
        _result.channelId = _cursor.getString(_cursorIndexOfChannelId);
        _result.channelName = _cursor.getString(_cursorIndexOfChannelName);
        _result.channelLogo = _cursor.getString(_cursorIndexOfChannelLogo);
        _result.updateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _result.favorite = _tmp != 0;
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
