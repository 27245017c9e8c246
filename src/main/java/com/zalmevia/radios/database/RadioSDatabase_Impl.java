/*
 * Concrete RadioSDatabase that Room instantiates: it creates, validates and opens the SQLite
 * schema, and lazily creates one DAO of each kind. createOpenHelper wires a RoomOpenHelper
 * delegate whose callbacks create or drop both tables, run registered callbacks, and check after a
 * migration that each table matches the expected columns. The invalidation tracker watches both
 * tables, and clearAllTables empties them together.
 */
package com.zalmevia.radios.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RadioSDatabase_Impl extends RadioSDatabase {
    // volatile lets songsDao and logsDao return an already created DAO without locking while other
    // threads still see a fully built object.
    private volatile SongsDao _songsDao;

    private volatile EventLogsDao _eventLogsDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 2 is the schema version handed to RoomOpenHelper; changing the tables below means
        // raising it and supplying a migration, or validateMigration will reject the database.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Both data tables use autoincrement integer ids, which is what lets
                // EventLogsDao_Impl insert an id of 0 as NULL and get a new id.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SongsDB` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `artist` TEXT, `song` TEXT, `allSongs` INTEGER NOT NULL, `channelId` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `EventLogsDB` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event` TEXT, `value` TEXT, `timeStamp` TEXT, `OS` TEXT, `deviceManufacturer` TEXT, `deviceModel` TEXT, `OSVersion` TEXT, `network` TEXT, `appVersion` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The identity string written here is the same as the first string passed to
                // RoomOpenHelper below, and the two must stay equal.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c74ff3b0096a683151a2f0fb66b0b70b\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the two data tables are dropped; room_master_table is left for
                // createAllTables to overwrite.
                _db.execSQL("DROP TABLE IF EXISTS `SongsDB`");
                _db.execSQL("DROP TABLE IF EXISTS `EventLogsDB`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Callbacks registered on the builder run after the tables exist, in registration
                // order.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The open database must be stored and the invalidation tracker set up before
                // callbacks run, so that callbacks can already query through Room.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Describes SongsDB as the code expects it and compares that with what
                // TableInfo.read finds on disk after a migration.
                final HashMap<String, TableInfo.Column> _columnsSongsDB = new HashMap<String, TableInfo.Column>(5);
                // Arguments are column name, SQL type, NOT NULL, and primary-key position; id is
                // the only key column, at position 1, and every other column uses 0.
                _columnsSongsDB.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsSongsDB.put("artist", new TableInfo.Column("artist", "TEXT", false, 0));
                _columnsSongsDB.put("song", new TableInfo.Column("song", "TEXT", false, 0));
                _columnsSongsDB.put("allSongs", new TableInfo.Column("allSongs", "INTEGER", true, 0));
                _columnsSongsDB.put("channelId", new TableInfo.Column("channelId", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSongsDB = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSongsDB = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSongsDB = new TableInfo("SongsDB", _columnsSongsDB, _foreignKeysSongsDB, _indicesSongsDB);
                final TableInfo _existingSongsDB = TableInfo.read(_db, "SongsDB");
                // Any difference in columns, foreign keys or indices stops the open with both
                // descriptions in the message, instead of letting the DAOs run against a
                // mismatched table.
                if (! _infoSongsDB.equals(_existingSongsDB)) {
                    throw new IllegalStateException("Migration didn't properly handle SongsDB(com.zalmevia.radios.database.SongsDB).\n"
                            + " Expected:\n" + _infoSongsDB + "\n"
                            + " Found:\n" + _existingSongsDB);
                }
                final HashMap<String, TableInfo.Column> _columnsEventLogsDB = new HashMap<String, TableInfo.Column>(10);
                _columnsEventLogsDB.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsEventLogsDB.put("event", new TableInfo.Column("event", "TEXT", false, 0));
                _columnsEventLogsDB.put("value", new TableInfo.Column("value", "TEXT", false, 0));
                _columnsEventLogsDB.put("timeStamp", new TableInfo.Column("timeStamp", "TEXT", false, 0));
                _columnsEventLogsDB.put("OS", new TableInfo.Column("OS", "TEXT", false, 0));
                _columnsEventLogsDB.put("deviceManufacturer", new TableInfo.Column("deviceManufacturer", "TEXT", false, 0));
                _columnsEventLogsDB.put("deviceModel", new TableInfo.Column("deviceModel", "TEXT", false, 0));
                _columnsEventLogsDB.put("OSVersion", new TableInfo.Column("OSVersion", "TEXT", false, 0));
                _columnsEventLogsDB.put("network", new TableInfo.Column("network", "TEXT", false, 0));
                _columnsEventLogsDB.put("appVersion", new TableInfo.Column("appVersion", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEventLogsDB = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesEventLogsDB = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoEventLogsDB = new TableInfo("EventLogsDB", _columnsEventLogsDB, _foreignKeysEventLogsDB, _indicesEventLogsDB);
                final TableInfo _existingEventLogsDB = TableInfo.read(_db, "EventLogsDB");
                if (! _infoEventLogsDB.equals(_existingEventLogsDB)) {
                    throw new IllegalStateException("Migration didn't properly handle EventLogsDB(com.zalmevia.radios.database.EventLogsDB).\n"
                            + " Expected:\n" + _infoEventLogsDB + "\n"
                            + " Found:\n" + _existingEventLogsDB);
                }
            }
        }, "c74ff3b0096a683151a2f0fb66b0b70b", "696fb77449f9196baadf9f7efe1b3a70");
        // The database file name comes from the configuration, which is radios-database when the
        // database is built through RadioSDatabase.getInstance.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory in the configuration decides which SQLite helper is used; this method only
        // passes it the name and the open callback above.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both tables are registered, so observers are told when either one changes.
        return new InvalidationTracker(this, "SongsDB", "EventLogsDB");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, since the deletes, checkpoint and VACUUM below
        // block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables are emptied or neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `SongsDB`");
            _db.execSQL("DELETE FROM `EventLogsDB`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM run after the transaction ends, to move WAL contents into
            // the main file and shrink it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller still
            // holds an outer one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public SongsDao songsDao() {
        // Fast path without a lock; the check is repeated inside synchronized so two threads
        // racing here still share a single SongsDao_Impl.
        if (_songsDao != null) {
            return _songsDao;
        } else {
            synchronized(this) {
                if(_songsDao == null) {
                    _songsDao = new SongsDao_Impl(this);
                }
                return _songsDao;
            }
        }
    }

    @Override
    public EventLogsDao logsDao() {
        // Same double-checked creation as songsDao, giving one EventLogsDao_Impl for each database
        // object.
        if (_eventLogsDao != null) {
            return _eventLogsDao;
        } else {
            synchronized(this) {
                if(_eventLogsDao == null) {
                    _eventLogsDao = new EventLogsDao_Impl(this);
                }
                return _eventLogsDao;
            }
        }
    }
}
