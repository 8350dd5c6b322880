/*
 * Room database implementation for a single `notification` table with one lazily created
 * NotificationDao. createOpenDelegate supplies the create, drop, open, pre-migration and
 * validation hooks used on the connection. onOpen hands the connection to the tracker built by
 * createInvalidationTracker. clearAllTables, the tracker, the type-converter map and the DAO
 * getter all name the same table or DAO class, so adding or renaming a table means changing each
 * of them together.
 */
package pm.tech.core.analytics.privenex_analytics.database;

import androidx.room.InvalidationTracker;

import app.notification2.NotificationDao;

import app.notification2.NotificationDaoImpl;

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

public final class PrivenexAnalyticsDataBase_Impl extends PrivenexAnalyticsDataBase {
    /**
     * Cached DAO. It is volatile so a value written inside the synchronized block of
     * getAnalyticsDao is visible to threads that read it on the lock-free path.
     */
    private volatile NotificationDao notificationDao;

    // Creates, drops and validates the `notification` table
    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // Schema version 1 plus two identity hashes. The first hash is the same string inserted
        // into room_master_table below, so the two must change together.
        return new RoomOpenDelegate(1, "edf4bbcea1b878e743a3255f48cb452c", "237d7f74ba51d0293643ede8ca5709e2") {
            // Creates all tables
            @Override
            public void createAllTables(SQLiteConnection connection) {
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `notification` (`notificationId` TEXT NOT NULL, `status` TEXT NOT NULL, `receivedAt` INTEGER NOT NULL, `failedAttempts` INTEGER NOT NULL, PRIMARY KEY(`notificationId`))");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // room_master_table keeps one row under id 42 holding the identity hash, and
                // INSERT OR REPLACE keeps it to a single row if this runs again.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'edf4bbcea1b878e743a3255f48cb452c')");
            }

            // Drops all tables
            @Override
            public void dropAllTables(SQLiteConnection connection) {
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `notification`");
            }

            @Override
            public void onCreate(SQLiteConnection connection) {
            }

            @Override
            public void onOpen(SQLiteConnection connection) {
                // Gives the opened connection to the invalidation tracker so writes to
                // `notification` can be observed.
                PrivenexAnalyticsDataBase_Impl.this.internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPostMigrate(SQLiteConnection connection) {
            }

            @Override
            public void onPreMigrate(SQLiteConnection connection) {
                // Removes FTS sync triggers before a migration runs, although the created schema
                // has no FTS table.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            // Compares the expected `notification` schema with the existing one
            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
                Map _columnsNotification = new HashMap(4);
                // Arguments are column name, SQL type, NOT NULL flag, primary-key position and
                // default value. notificationId is position 1 and every other column is 0.
                _columnsNotification.put("notificationId", new TableInfo.Column("notificationId", "TEXT", true, 1, null, 1));
                _columnsNotification.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
                _columnsNotification.put("receivedAt", new TableInfo.Column("receivedAt", "INTEGER", true, 0, null, 1));
                _columnsNotification.put("failedAttempts", new TableInfo.Column("failedAttempts", "INTEGER", true, 0, null, 1));
                Set _foreignKeysNotification = new HashSet(0);
                Set _indicesNotification = new HashSet(0);
                TableInfo _infoNotification = new TableInfo("notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
                // Reads the table as it actually exists, so a missing column, a different type or
                // a different primary key makes the equality check below fail.
                TableInfo _existingNotification = TableInfo.read(connection, "notification");
                if (!_infoNotification.equals(_existingNotification)) {
                    // The message carries both the expected and the found table description so a
                    // mismatch can be diagnosed.
                    return new RoomOpenDelegate.ValidationResult(false, "notification(pm.tech.core.analytics.privenex_analytics.database.notification.PrivenexNotification).\n Expected:\n" + _infoNotification + "\n Found:\n" + _existingNotification);
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    // Invalidation tracking for the `notification` table
    /**
     * Empties the `notification` table.
     */
    @Override
    public void clearAllTables() {
        // false tells performClear there are no foreign keys, which matches the empty foreign-key
        // set used in validation.
        super.performClear(false, "notification");
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        Map shadowTablesMap = new HashMap(0);
        Map viewTables = new HashMap(0);
        // No shadow or view tables are mapped, so only `notification` itself is tracked.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "notification");
    }

    // Type converters required by each DAO
    @Override
    protected Map getRequiredTypeConverters() {
        Map _typeConvertersMap = new HashMap();
        _typeConvertersMap.put(NotificationDao.class, NotificationDaoImpl.getRequiredConverters());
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
    public NotificationDao getAnalyticsDao() {
        NotificationDao notificationDao;
        // Fast path: once the DAO exists it is returned without taking the lock.
        if (this.notificationDao != null) {
            return this.notificationDao;
        }
        // Locking on the database instance means concurrent first callers create only one
        // NotificationDaoImpl.
        synchronized (this) {
            if (this.notificationDao == null) {
                this.notificationDao = new NotificationDaoImpl(this);
            }
            notificationDao = this.notificationDao;
        }
        return notificationDao;
    }
}
