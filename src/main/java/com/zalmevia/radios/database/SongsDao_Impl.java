/*
 * Room data-access implementation for the SongsDB table: inserting song rows, deleting or renaming
 * them by artist and song pattern, counting matches and loading every row. Each write method runs
 * one statement inside its own transaction and commits only if that statement returns without
 * throwing. Each read acquires a pooled query, walks the cursor and releases both in finally. The
 * four write statements are compiled once per instance through SharedSQLiteStatement and borrowed
 * with acquire/release, so between those two calls a statement belongs to one caller. Text filters
 * use SQL LIKE, so matching follows SQLite pattern rules rather than plain equality.
 */
package com.zalmevia.radios.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class SongsDao_Impl implements SongsDao {
  /**
   * Database that every statement and query here runs on; it also owns the transactions begun by
   * each write method.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SongsDB> __insertionAdapterOfSongsDB;

  /**
   * Shared statements compile their SQL once and hand the same statement out on acquire, so every
   * method that acquires one must release it in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSongFromList;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSelectedSongFromList;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSongsForSelectedArtist;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSelectedSong;

  public SongsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSongsDB = new EntityInsertionAdapter<SongsDB>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so when id is the integer primary key a row
        // with an unset id gets one assigned by SQLite. OR ABORT makes a duplicate id throw from
        // insert instead of replacing the existing row.
        return "INSERT OR ABORT INTO `SongsDB`(`id`,`artist`,`song`,`allSongs`,`channelId`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SongsDB value) {
        stmt.bindLong(1, value.getId());
        if (value.getArtist() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getArtist());
        }
        if (value.getSong() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSong());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0; getAllSongs maps any nonzero value back to true.
        _tmp = value.isAllSongs() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getChannelId());
      }
    };
    this.__preparedStmtOfDeleteSongFromList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only the artist's whole-catalogue rows (allSongs = 1) and leaves rows tied to a
        // single song.
        final String _query = "DELETE from SongsDB WHERE artist LIKE ? AND allSongs = 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSelectedSongFromList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from SongsDB WHERE artist LIKE ? AND song LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllSongsForSelectedArtist = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from SongsDB WHERE artist LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSelectedSong = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is song, artist, flag, which differs from the method's argument order;
        // updateSelectedSong binds its arguments to match.
        final String _query = "UPDATE SongsDB SET song = ? where artist LIKE ? AND allSongs = ? ";
        return _query;
      }
    };
  }

  @Override
  public void insertSong(final SongsDB songs) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSongsDB.insert(songs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSongFromList(final String artist) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSongFromList.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null artist binds NULL, and artist LIKE NULL is never true, so the statement deletes
      // nothing.
      if (artist == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, artist);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends so the next call can reuse the shared statement.
      __preparedStmtOfDeleteSongFromList.release(_stmt);
    }
  }

  @Override
  public void deleteSelectedSongFromList(final String artist, final String song) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSelectedSongFromList.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (artist == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, artist);
      }
      _argIndex = 2;
      if (song == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, song);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSelectedSongFromList.release(_stmt);
    }
  }

  @Override
  public void deleteAllSongsForSelectedArtist(final String artist) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSongsForSelectedArtist.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (artist == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, artist);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSongsForSelectedArtist.release(_stmt);
    }
  }

  @Override
  public void updateSelectedSong(final String artist, final String song, final boolean allSongs) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSelectedSong.acquire();
    __db.beginTransaction();
    try {
      // Example: updateSelectedSong("Abba", "Waterloo", true) binds 1 = "Waterloo", 2 = "Abba" and
      // 3 = 1, which renames the song on every Abba row whose allSongs is 1.
      int _argIndex = 1;
      if (song == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, song);
      }
      _argIndex = 2;
      if (artist == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, artist);
      }
      _argIndex = 3;
      final int _tmp;
      _tmp = allSongs ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSelectedSong.release(_stmt);
    }
  }

  @Override
  public int sameArtistAllSongs(final String artist) {
    // LIKE applies SQLite pattern rules: % and _ inside artist act as wildcards, and ASCII letters
    // compare case-insensitively, so "abba" also counts "ABBA" rows.
    final String _sql = "SELECT COUNT (*) from SongsDB where artist LIKE ? AND allSongs = 1";
    // The pooled query is sized for one argument and must be released, which happens in finally
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (artist == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, artist);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) yields exactly one row even when nothing matches, so the result normally comes
      // from the count itself and the else branch is only a fallback.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int sameArtistAndSong(final String artist, final String song) {
    final String _sql = "SELECT COUNT (*) from SongsDB where artist LIKE ? AND song LIKE ?";
    // Two arguments: artist binds to index 1 and song to index 2, in the same order as the WHERE
    // clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (artist == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, artist);
    }
    _argIndex = 2;
    if (song == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, song);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SongsDB> getAllSongs() {
    final String _sql = "SELECT * from SongsDB";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name; a missing column throws before any row is
      // read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
      final int _cursorIndexOfSong = _cursor.getColumnIndexOrThrow("song");
      final int _cursorIndexOfAllSongs = _cursor.getColumnIndexOrThrow("allSongs");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      // Presized to the row count. With no ORDER BY, the list follows whatever order SQLite
      // returns the rows in.
      final List<SongsDB> _result = new ArrayList<SongsDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SongsDB _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        final String _tmpSong;
        _tmpSong = _cursor.getString(_cursorIndexOfSong);
        final boolean _tmpAllSongs;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAllSongs);
        _tmpAllSongs = _tmp != 0;
        final int _tmpChannelId;
        _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        _item = new SongsDB(_tmpId,_tmpArtist,_tmpSong,_tmpAllSongs,_tmpChannelId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
