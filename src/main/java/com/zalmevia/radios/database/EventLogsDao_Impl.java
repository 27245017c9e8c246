/*
 * Runs the EventLogsDao operations against the EventLogsDB table through the RoomDatabase passed
 * in. The constructor prepares three reusable statements: an insert that flattens an EventLogsDB
 * and its Metadata into ten columns, a delete keyed by an entity's id, and a delete keyed by a raw
 * id. Write methods wrap their statement in a transaction that commits only if no exception
 * escapes. Read methods acquire a RoomSQLiteQuery, read the Cursor, and always close the cursor
 * and release the query in finally. getAllEventsFromDb rebuilds Metadata from the same seven
 * columns the insert writes.
 */
package com.zalmevia.radios.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalmevia.radios.api.models.Metadata;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EventLogsDao_Impl implements EventLogsDao {
    // Every statement and query below runs on this database, and each write method opens its
    // transaction here.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfEventLogsDB;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfEventLogsDB;

    private final SharedSQLiteStatement __preparedStmtOfDeleteLogById;

    public EventLogsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfEventLogsDB = new EntityInsertionAdapter<EventLogsDB>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next
                // autoincrement id; any other id is stored as given. For example, id 0 gets a
                // fresh id, while id 5 is inserted as 5, and if row 5 already exists, OR ABORT
                // raises a constraint error and insertLog's transaction is not marked successful.
                return "INSERT OR ABORT INTO `EventLogsDB`(`id`,`event`,`value`,`timeStamp`,`OS`,`deviceManufacturer`,`deviceModel`,`OSVersion`,`network`,`appVersion`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EventLogsDB value) {
                stmt.bindLong(1, value.getId());
                if (value.getEvent() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getEvent());
                }
                if (value.getValue() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getValue());
                }
                // Metadata is not a column of its own; its seven fields are spread over parameters
                // 4 to 10, and each null field binds SQL NULL.
                final Metadata _tmpMetadata = value.getMetadata();
                if (_tmpMetadata != null) {
                    if (_tmpMetadata.getTimeStamp() == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindString(4, _tmpMetadata.getTimeStamp());
                    }
                    if (_tmpMetadata.getOS() == null) {
                        stmt.bindNull(5);
                    } else {
                        stmt.bindString(5, _tmpMetadata.getOS());
                    }
                    if (_tmpMetadata.getDeviceManufacturer() == null) {
                        stmt.bindNull(6);
                    } else {
                        stmt.bindString(6, _tmpMetadata.getDeviceManufacturer());
                    }
                    if (_tmpMetadata.getDeviceModel() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, _tmpMetadata.getDeviceModel());
                    }
                    if (_tmpMetadata.getOSVersion() == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, _tmpMetadata.getOSVersion());
                    }
                    if (_tmpMetadata.getNetwork() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, _tmpMetadata.getNetwork());
                    }
                    if (_tmpMetadata.getAppVersion() == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, _tmpMetadata.getAppVersion());
                    }
                } else {
                    // With no Metadata, all seven metadata columns are NULL, which is the exact
                    // pattern getAllEventsFromDb reads back as a null Metadata.
                    stmt.bindNull(4);
                    stmt.bindNull(5);
                    stmt.bindNull(6);
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                }
            }
        };
        // Only the id is used to match rows, so the other fields of the passed entity have no
        // effect on what is deleted.
        this.__deletionAdapterOfEventLogsDB = new EntityDeletionOrUpdateAdapter<EventLogsDB>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `EventLogsDB` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EventLogsDB value) {
                stmt.bindLong(1, value.getId());
            }
        };
        // One compiled DELETE is shared across calls; deleteLogById must acquire and release it in
        // pairs so later calls can reuse it.
        this.__preparedStmtOfDeleteLogById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE from EventLogsDB WHERE id =?";
            }
        };
    }

    @Override
    public void insertLog(EventLogsDB eventLogsDB) {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfEventLogsDB.insert(eventLogsDB);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAllEvents(List<EventLogsDB> logs) {
        __db.beginTransaction();
        try {
            // Deletes one row per list entry by id, all inside this single transaction, so a
            // failure partway undoes every deletion; ids with no row are skipped, and an empty
            // list deletes nothing.
            __deletionAdapterOfEventLogsDB.handleMultiple(logs);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteLogById(int id) {
        // The statement is acquired before the transaction starts and released only after it ends,
        // so it is never handed to another caller while still bound.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLogById.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, id);
            // An id with no matching row deletes nothing and raises no error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteLogById.release(_stmt);
        }
    }

    @Override
    public int getNumOfLogsInDb() {
        // COUNT(*) yields one row even for an empty table, so the result comes from that row, for
        // example 0 for an empty table or 3 for three logs.
        final String _sql = "SELECT COUNT (*) from EventLogsDB";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                // Only reached if the cursor has no row at all; an empty table is still reported
                // as 0.
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> getAllValuesFromLogs() {
        // There is no ORDER BY, so the list follows SQLite's row order, and a row whose value is
        // NULL adds a null entry.
        final String _sql = "SELECT value from EventLogsDB";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Sized from the cursor's row count so the list does not grow while rows are copied.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<EventLogsDB> getAllEventsFromDb() {
        final String _sql = "SELECT * from EventLogsDB";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop, and a missing column
            // throws rather than reading the wrong data.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfEvent = _cursor.getColumnIndexOrThrow("event");
            final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
            final int _cursorIndexOfTimeStamp = _cursor.getColumnIndexOrThrow("timeStamp");
            final int _cursorIndexOfOS = _cursor.getColumnIndexOrThrow("OS");
            final int _cursorIndexOfDeviceManufacturer = _cursor.getColumnIndexOrThrow("deviceManufacturer");
            final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
            final int _cursorIndexOfOSVersion = _cursor.getColumnIndexOrThrow("OSVersion");
            final int _cursorIndexOfNetwork = _cursor.getColumnIndexOrThrow("network");
            final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("appVersion");
            final List<EventLogsDB> _result = new ArrayList<EventLogsDB>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final EventLogsDB _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpEvent;
                _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
                final String _tmpValue;
                _tmpValue = _cursor.getString(_cursorIndexOfValue);
                final Metadata _tmpMetadata;
                // Metadata is null only when all seven metadata columns are NULL. If any one is
                // set, for example only timeStamp, a Metadata is built with the other six fields
                // null. A Metadata stored with every field null therefore comes back as null.
                if (!(_cursor.isNull(_cursorIndexOfTimeStamp) && _cursor.isNull(_cursorIndexOfOS) && _cursor.isNull(_cursorIndexOfDeviceManufacturer) && _cursor.isNull(_cursorIndexOfDeviceModel) && _cursor.isNull(_cursorIndexOfOSVersion) && _cursor.isNull(_cursorIndexOfNetwork) && _cursor.isNull(_cursorIndexOfAppVersion))) {
                    final String _tmpTimeStamp;
                    _tmpTimeStamp = _cursor.getString(_cursorIndexOfTimeStamp);
                    final String _tmpOS;
                    _tmpOS = _cursor.getString(_cursorIndexOfOS);
                    final String _tmpDeviceManufacturer;
                    _tmpDeviceManufacturer = _cursor.getString(_cursorIndexOfDeviceManufacturer);
                    final String _tmpDeviceModel;
                    _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
                    final String _tmpOSVersion;
                    _tmpOSVersion = _cursor.getString(_cursorIndexOfOSVersion);
                    final String _tmpNetwork;
                    _tmpNetwork = _cursor.getString(_cursorIndexOfNetwork);
                    final String _tmpAppVersion;
                    _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
                    _tmpMetadata = new Metadata(_tmpTimeStamp,_tmpOS,_tmpDeviceManufacturer,_tmpDeviceModel,_tmpOSVersion,_tmpNetwork,_tmpAppVersion);
                } else  {
                    _tmpMetadata = null;
                }
                // The id read here is the stored row id, so passing this object to deleteAllEvents
                // removes that same row.
                _item = new EventLogsDB(_tmpId,_tmpEvent,_tmpValue,_tmpMetadata);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public String getValueFromFirstLog() {
        // Looks up the row whose id is exactly 1, not the oldest remaining row, so once row 1 is
        // deleted this returns null even if other logs exist.
        final String _sql = "SELECT value from EventLogsDB WHERE id = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final String _result;
            // No row with id 1 gives null; a row whose value is NULL also gives null.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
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
