/*
 * Room database implementation for one `universal_cache` table, reached through a single lazily
 * created UniversalCacheDao. The anonymous RoomOpenDelegate creates and drops the table, records
 * the identity hash, prepares migrations and checks the on-disk schema against the expected
 * columns. onOpen starts the invalidation tracker that watches the same table that clearAllTables
 * empties. The DAO class keyed in the converter map is the same one getDao instantiates, so schema
 * or DAO changes need matching edits across these members.
 */
package pm.tech.network.cache.database;

import androidx.room.InvalidationTracker;

import cache.UniversalCacheDao;

import cache.UniversalCacheDao_Impl;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CacheDatabase_Impl extends CacheDatabase {
    /**
     * Lazily created DAO. volatile lets getDao read it without locking once another thread has
     * published it.
     */
    private volatile UniversalCacheDao _universalCacheDao;

    // Creates, drops and validates the `universal_cache` table
    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // Schema version 1 with two identity hashes. The first must equal the hash written into
        // room_master_table in createAllTables.
        return new RoomOpenDelegate(1, "f0094ed17447bd4c9494d0ae72a32569", "d781f613a8eea44526a085beac75c001") {
            // Creates all tables
            @Override
            public void createAllTables(SQLiteConnection connection) {
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `universal_cache` (`id` TEXT NOT NULL, `content` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `tag` TEXT NOT NULL, PRIMARY KEY(`id`))");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // A single row with id 42 stores the identity hash, and INSERT OR REPLACE
                // overwrites it rather than adding a duplicate.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f0094ed17447bd4c9494d0ae72a32569')");
            }

            // Drops all tables
            @Override
            public void dropAllTables(SQLiteConnection connection) {
                // Only `universal_cache` is dropped, and room_master_table is left in place.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `universal_cache`");
            }

            @Override
            public void onCreate(SQLiteConnection connection) {
            }

            @Override
            public void onOpen(SQLiteConnection connection) {
                // Initializes invalidation tracking on the opened connection so later changes to
                // `universal_cache` can be reported.
                CacheDatabase_Impl.this.internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPostMigrate(SQLiteConnection connection) {
            }

            @Override
            public void onPreMigrate(SQLiteConnection connection) {
                // Drops FTS sync triggers ahead of migration, even though no FTS table is created
                // here.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            // Compares the expected `universal_cache` schema with the existing one
            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
                Map _columnsUniversalCache = new HashMap(4);
                // Argument order is name, SQL type, NOT NULL, primary-key position and default. id
                // is the sole key column at position 1, and every other column is 0.
                _columnsUniversalCache.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsUniversalCache.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
                _columnsUniversalCache.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                _columnsUniversalCache.put("tag", new TableInfo.Column("tag", "TEXT", true, 0, null, 1));
                Set _foreignKeysUniversalCache = new HashSet(0);
                Set _indicesUniversalCache = new HashSet(0);
                TableInfo _infoUniversalCache = new TableInfo("universal_cache", _columnsUniversalCache, _foreignKeysUniversalCache, _indicesUniversalCache);
                // The existing table is read from the connection, and any difference in columns,
                // types or key from the expected description fails validation.
                TableInfo _existingUniversalCache = TableInfo.read(connection, "universal_cache");
                if (!_infoUniversalCache.equals(_existingUniversalCache)) {
                    // Both the expected and the found descriptions are included so the mismatch is
                    // visible.
                    return new RoomOpenDelegate.ValidationResult(false, "universal_cache(pm.tech.network.cache.database.UniversalCache).\n Expected:\n" + _infoUniversalCache + "\n Found:\n" + _existingUniversalCache);
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    /**
     * Empties the `universal_cache` table.
     */
    @Override
    public void clearAllTables() {
        // Passes false for foreign keys, consistent with the empty foreign-key set checked during
        // validation.
        super.performClear(false, "universal_cache");
    }

    // Invalidation tracking for the `universal_cache` table
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        Map shadowTablesMap = new HashMap(0);
        Map viewTables = new HashMap(0);
        // With empty shadow and view maps, the tracker observes `universal_cache` alone.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "universal_cache");
    }

    // Type converters required by each DAO
    @Override
    protected Map getRequiredTypeConverters() {
        Map _typeConvertersMap = new HashMap();
        _typeConvertersMap.put(UniversalCacheDao.class, UniversalCacheDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    // No auto-migration specs
    @Override
    public Set getRequiredAutoMigrationSpecs() {
        Set _autoMigrationSpecsSet = new HashSet();
        return _autoMigrationSpecsSet;
    }

    // No auto-migrations
    @Override
    public List getAutoMigrations(Map autoMigrationSpecs) {
        List _autoMigrations = new ArrayList();
        return _autoMigrations;
    }

    @Override
    public UniversalCacheDao getDao() {
        UniversalCacheDao universalCacheDao;
        // Returns the cached DAO without locking once it has been created.
        if (this._universalCacheDao != null) {
            return this._universalCacheDao;
        }
        // Synchronizing on this makes the first concurrent callers share one
        // UniversalCacheDao_Impl.
        synchronized (this) {
            if (this._universalCacheDao == null) {
                this._universalCacheDao = new UniversalCacheDao_Impl(this);
            }
            universalCacheDao = this._universalCacheDao;
        }
        return universalCacheDao;
    }
}
