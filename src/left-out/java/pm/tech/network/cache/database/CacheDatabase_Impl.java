package pm.tech.network.cache.database;

import B3.E_2;

import cache.UniversalCacheDao;

import cache.UniversalCacheDao_Impl;

import H3.q_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Schema version 1 with the single `universal_cache` table and no auto-migrations.
 */
public final class CacheDatabase_Impl extends CacheDatabase {
    private volatile UniversalCacheDao _universalCacheDao;

    // Creates, drops and validates the `universal_cache` table
    @Override
    protected E_2 r() {
        // The first hash must equal the one written into room_master_table below; a schema change
        // has to update both together with the column checks in j().
        return new E_2(1, "f0094ed17447bd4c9494d0ae72a32569", "d795f0350e2f92b1cd7229dd43f54190") {
            // Creates all tables
            @Override
            public void a(K3.b_2 connection) {
                // id is the primary key, so each id maps to at most one row.
                K3.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `universal_cache` (`id` TEXT NOT NULL, `content` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `tag` TEXT NOT NULL, PRIMARY KEY(`id`))");
                K3.a_2.a(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash; INSERT OR REPLACE keeps that one row when
                // creation runs again.
                K3.a_2.a(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f0094ed17447bd4c9494d0ae72a32569')");
            }

            // Drops all tables
            @Override
            public void b(K3.b_2 connection) {
                K3.a_2.a(connection, "DROP TABLE IF EXISTS `universal_cache`");
            }

            @Override
            public void f(K3.b_2 connection) {
            }

            @Override
            public void g(K3.b_2 connection) {
                CacheDatabase_Impl.this.P(connection);
            }

            @Override
            public void h(K3.b_2 connection) {
            }

            @Override
            public void i(K3.b_2 connection) {
                H3.b_2.a(connection);
            }

            // Compares the expected `universal_cache` schema with the existing one
            @Override
            public E_2.a_2 j(K3.b_2 connection) {
                Map _columnsUniversalCache = new HashMap(4);
                // These entries must mirror the CREATE TABLE statement column for column; a change
                // made there but not here makes j() report a mismatch.
                _columnsUniversalCache.put("id", new q_2.a_2("id", "TEXT", true, 1, null, 1));
                _columnsUniversalCache.put("content", new q_2.a_2("content", "TEXT", true, 0, null, 1));
                _columnsUniversalCache.put("created_at", new q_2.a_2("created_at", "INTEGER", true, 0, null, 1));
                _columnsUniversalCache.put("tag", new q_2.a_2("tag", "TEXT", true, 0, null, 1));
                // Empty because the table declares no foreign keys or indices; adding either to
                // the table needs it here as well.
                Set _foreignKeysUniversalCache = new HashSet(0);
                Set _indicesUniversalCache = new HashSet(0);
                q_2 _infoUniversalCache = new q_2("universal_cache", _columnsUniversalCache, _foreignKeysUniversalCache, _indicesUniversalCache);
                q_2 _existingUniversalCache = q_2.a(connection, "universal_cache");
                // Any difference between expected and existing schema fails validation, and the
                // message carries both for comparison.
                if (!_infoUniversalCache.equals(_existingUniversalCache)) {
                    return new E_2.a_2(false, "universal_cache(pm.tech.network.cache.database.UniversalCache).\n Expected:\n" + _infoUniversalCache + "\n Found:\n" + _existingUniversalCache);
                }
                return new E_2.a_2(true, null);
            }
        };
    }

    // Invalidation tracking for the `universal_cache` table
    @Override
    protected androidx.room.c_2 q() {
        Map shadowTablesMap = new HashMap(0);
        Map viewTables = new HashMap(0);
        return new androidx.room.c_2(this, shadowTablesMap, viewTables, "universal_cache");
    }

    // Type converters required by each DAO
    @Override
    protected Map F() {
        Map _typeConvertersMap = new HashMap();
        _typeConvertersMap.put(UniversalCacheDao.class, UniversalCacheDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    // No auto-migration specs
    @Override
    public Set C() {
        Set _autoMigrationSpecsSet = new HashSet();
        return _autoMigrationSpecsSet;
    }

    // No auto-migrations
    @Override
    public List v(Map autoMigrationSpecs) {
        List _autoMigrations = new ArrayList();
        return _autoMigrations;
    }

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * null check under the lock keeps one DAO instance when threads race. The lock is this
     * database object.
     */
    @Override
    public UniversalCacheDao getDao() {
        UniversalCacheDao universalCacheDao;
        if (this._universalCacheDao != null) {
            return this._universalCacheDao;
        }
        synchronized (this) {
            if (this._universalCacheDao == null) {
                this._universalCacheDao = new UniversalCacheDao_Impl(this);
            }
            universalCacheDao = this._universalCacheDao;
        }
        return universalCacheDao;
    }
}
