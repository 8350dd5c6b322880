package pm.tech.core.analytics.privenex_analytics.database;

import B3.E_2;

import app.notification2.NotificationDao;

import analytics.NotificationDao_Impl;

import H3.q_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Schema version 1 with the single `notification` table and no auto-migrations.
 */
public final class PrivenexAnalyticsDataBase_Impl extends PrivenexAnalyticsDataBase {
    private volatile NotificationDao notificationDao;

    // Creates, drops and validates the `notification` table
    @Override
    protected E_2 r() {
        // The first hash must equal the one written into room_master_table below; a schema change
        // has to update both together with the column checks in j().
        return new E_2(1, "edf4bbcea1b878e743a3255f48cb452c", "23206eb18ff1a59e67097b58cf04c3ee") {
            // Creates all tables
            @Override
            public void a(K3.b_2 connection) {
                // notificationId is the primary key, so each id maps to at most one row.
                K3.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `notification` (`notificationId` TEXT NOT NULL, `status` TEXT NOT NULL, `receivedAt` INTEGER NOT NULL, `failedAttempts` INTEGER NOT NULL, PRIMARY KEY(`notificationId`))");
                K3.a_2.a(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash; INSERT OR REPLACE keeps that one row when
                // creation runs again.
                K3.a_2.a(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'edf4bbcea1b878e743a3255f48cb452c')");
            }

            // Drops all tables
            @Override
            public void b(K3.b_2 connection) {
                K3.a_2.a(connection, "DROP TABLE IF EXISTS `notification`");
            }

            @Override
            public void f(K3.b_2 connection) {
            }

            @Override
            public void g(K3.b_2 connection) {
                PrivenexAnalyticsDataBase_Impl.this.P(connection);
            }

            @Override
            public void h(K3.b_2 connection) {
            }

            @Override
            public void i(K3.b_2 connection) {
                H3.b_2.a(connection);
            }

            // Compares the expected `notification` schema with the existing one
            @Override
            public E_2.a_2 j(K3.b_2 connection) {
                Map _columnsNotification = new HashMap(4);
                // These entries must mirror the CREATE TABLE statement column for column; a change
                // made there but not here makes j() report a mismatch.
                _columnsNotification.put("notificationId", new q_2.a_2("notificationId", "TEXT", true, 1, null, 1));
                _columnsNotification.put("status", new q_2.a_2("status", "TEXT", true, 0, null, 1));
                _columnsNotification.put("receivedAt", new q_2.a_2("receivedAt", "INTEGER", true, 0, null, 1));
                _columnsNotification.put("failedAttempts", new q_2.a_2("failedAttempts", "INTEGER", true, 0, null, 1));
                // Empty because the table declares no foreign keys or indices; adding either to
                // the table needs it here as well.
                Set _foreignKeysNotification = new HashSet(0);
                Set _indicesNotification = new HashSet(0);
                q_2 _infoNotification = new q_2("notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
                q_2 _existingNotification = q_2.a(connection, "notification");
                // Any difference between expected and existing schema fails validation, and the
                // message carries both for comparison.
                if (!_infoNotification.equals(_existingNotification)) {
                    return new E_2.a_2(false, "notification(pm.tech.core.analytics.privenex_analytics.database.notification.PrivenexNotification).\n Expected:\n" + _infoNotification + "\n Found:\n" + _existingNotification);
                }
                return new E_2.a_2(true, null);
            }
        };
    }

    // Invalidation tracking for the `notification` table
    @Override
    protected androidx.room.c_2 q() {
        Map shadowTablesMap = new HashMap(0);
        Map viewTables = new HashMap(0);
        return new androidx.room.c_2(this, shadowTablesMap, viewTables, "notification");
    }

    // Type converters required by each DAO
    @Override
    protected Map F() {
        Map _typeConvertersMap = new HashMap();
        _typeConvertersMap.put(NotificationDao.class, NotificationDao_Impl.getRequiredConverters());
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
    public NotificationDao getAnalyticsDao() {
        NotificationDao notificationDao;
        if (this.notificationDao != null) {
            return this.notificationDao;
        }
        synchronized (this) {
            if (this.notificationDao == null) {
                this.notificationDao = new NotificationDao_Impl(this);
            }
            notificationDao = this.notificationDao;
        }
        return notificationDao;
    }
}
