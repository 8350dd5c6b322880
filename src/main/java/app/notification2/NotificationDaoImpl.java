/*
 * Room-backed NotificationDao over the notification table. Each public method hands a block to
 * DBUtil.performSuspending, and each block prepares, binds, steps and closes one statement on the
 * given connection. Rows map to PrivenexNotification through two converters: the status is stored
 * as a name string and receivedAt as a long from DateConverter. Reads run read-only without a
 * transaction, while insert and delete run writable inside one.
 */
package app.notification2;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.converters.DateConverter;
import app.converters.EnumNameConverter;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

public final class NotificationDaoImpl implements NotificationDao {
    /**
     * Builds and binds the INSERT statement. It is created once in the constructor and reads both
     * converters whenever bind runs.
     */
    private final EntityInsertAdapter<PrivenexNotification> __insertAdapterOfPrivenexNotification;
    private final DateConverter __dateConverter;
    private final RoomDatabase __db;
    /**
     * Converts NotificationStatus to and from its stored name, both in reads and in the insert
     * adapter.
     */
    private final EnumNameConverter __notificationStatusConverter;

    public NotificationDaoImpl(RoomDatabase roomDatabase) {
        this.__notificationStatusConverter = new EnumNameConverter();
        this.__dateConverter = new DateConverter();
        this.__db = roomDatabase;
        this.__insertAdapterOfPrivenexNotification = new EntityInsertAdapter<PrivenexNotification>() {
            @Override
            protected String createQuery() {
                // With OR REPLACE, a row that conflicts on a uniqueness constraint is replaced
                // instead of raising an error.
                return "INSERT OR REPLACE INTO `notification` (`notificationId`,`status`,`receivedAt`,`failedAttempts`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement supportSqliteStatement, PrivenexNotification privenexNotification) {
                String notificationId = privenexNotification.getNotificationId();
                if (notificationId == null) {
                    supportSqliteStatement.bindNull(1);
                } else {
                    supportSqliteStatement.bindText(1, notificationId);
                }
                String name = __notificationStatusConverter.toName(privenexNotification.getStatus());
                if (name == null) {
                    supportSqliteStatement.bindNull(2);
                } else {
                    supportSqliteStatement.bindText(2, name);
                }
                supportSqliteStatement.bindLong(3, __dateConverter.toMillis(privenexNotification.getReceivedAt()));
                supportSqliteStatement.bindLong(4, (long) privenexNotification.getFailedAttempts());
            }

        };
    }

    /**
     * Returns an empty list, so this DAO declares no required converters.
     */
    public static List getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public Object deleteById(String s, Continuation c) {
        // Runs writable inside a transaction. SQL NULL never equals anything, so a null id deletes
        // no row, and an absent id deletes nothing either.
        return DBUtil.performSuspending(__db, false, true, (supportSqliteDatabase) -> {
            String select = "DELETE FROM notification WHERE notificationId = ?";
            SQLiteStatement supportSqliteStatementG1 = supportSqliteDatabase.prepare(select);
            try {
                if (s == null) {
                    supportSqliteStatementG1.bindNull(1);
                } else {
                    supportSqliteStatementG1.bindText(1, s);
                }
                supportSqliteStatementG1.step();
                return Unit.INSTANCE;
            } finally {
                // Closing in finally releases the statement even when bind or step throws.
                supportSqliteStatementG1.close();
            }
        }, c);
    }

    @Override
    public Object getAll(Continuation c) {
        // Runs read-only with no transaction; the result is an empty list when the table has no
        // rows.
        return DBUtil.performSuspending(__db, true, false, (supportSqliteDatabase) -> queryAll(supportSqliteDatabase), c);
    }

    @Override
    public Object getById(String s, Continuation c) {
        // Resolves to null when no row matches, including when the id is null.
        return DBUtil.performSuspending(__db, true, false, (supportSqliteDatabase) -> queryById(s, supportSqliteDatabase), c);
    }

    @Override
    public Object insert(PrivenexNotification privenexNotification, Continuation c) {
        // Runs writable in a transaction and resolves to the Long from insertAndReturnId.
        return DBUtil.performSuspending(__db, false, true, (supportSqliteDatabase) -> insertNow(privenexNotification, supportSqliteDatabase), c);
    }

    private List queryAll(SQLiteConnection supportSqliteDatabase) {
        String select = "SELECT * FROM notification";
        SQLiteStatement supportSqliteStatementG1 = supportSqliteDatabase.prepare(select);
        try {
            // Column indexes are looked up once before the loop; getColumnIndexOrThrow throws if a
            // column is missing from the result.
            int iD = SQLiteStatementUtil.getColumnIndexOrThrow(supportSqliteStatementG1, "notificationId");
            int iD2 = SQLiteStatementUtil.getColumnIndexOrThrow(supportSqliteStatementG1, "status");
            int iD3 = SQLiteStatementUtil.getColumnIndexOrThrow(supportSqliteStatementG1, "receivedAt");
            int iD4 = SQLiteStatementUtil.getColumnIndexOrThrow(supportSqliteStatementG1, "failedAttempts");
            ArrayList arrayList = new ArrayList();
            while (supportSqliteStatementG1.step()) {
                // The id and status stay null for SQL NULL, and fromName then turns the status
                // name into an enum.
                String strN0 = supportSqliteStatementG1.isNull(iD) ? null : supportSqliteStatementG1.getText(iD);
                String strN02 = supportSqliteStatementG1.isNull(iD2) ? null : supportSqliteStatementG1.getText(iD2);
                NotificationStatus status = this.__notificationStatusConverter.fromName(strN02);
                long l = supportSqliteStatementG1.getLong(iD3);
                Date date = this.__dateConverter.toDate(l);
                // failedAttempts is read as a long and narrowed to int, so values outside the int
                // range wrap.
                int i2 = (int) supportSqliteStatementG1.getLong(iD4);
                arrayList.add(new PrivenexNotification(strN0, status, date, i2));
            }
            return arrayList;
        } finally {
            supportSqliteStatementG1.close();
        }
    }

    private PrivenexNotification queryById(String str, SQLiteConnection supportSqliteDatabase) {
        SQLiteStatement supportSqliteStatementG1 = supportSqliteDatabase.prepare("SELECT * FROM notification WHERE notificationId = ?");
        try {
            if (str == null) {
                supportSqliteStatementG1.bindNull(1);
            } else {
                supportSqliteStatementG1.bindText(1, str);
            }
            int iD = SQLiteStatementUtil.getColumnIndexOrThrow(supportSqliteStatementG1, "notificationId");
            int iD2 = SQLiteStatementUtil.getColumnIndexOrThrow(supportSqliteStatementG1, "status");
            int iD3 = SQLiteStatementUtil.getColumnIndexOrThrow(supportSqliteStatementG1, "receivedAt");
            int iD4 = SQLiteStatementUtil.getColumnIndexOrThrow(supportSqliteStatementG1, "failedAttempts");
            // Only the first row is read; any further matching row is ignored.
            if (supportSqliteStatementG1.step()) {
                String str2 = null;
                String strN0 = supportSqliteStatementG1.isNull(iD) ? null : supportSqliteStatementG1.getText(iD);
                if (!supportSqliteStatementG1.isNull(iD2)) {
                    str2 = supportSqliteStatementG1.getText(iD2);
                }
                NotificationStatus status = this.__notificationStatusConverter.fromName(str2);
                long l = supportSqliteStatementG1.getLong(iD3);
                Date date = this.__dateConverter.toDate(l);
                int i2 = (int) supportSqliteStatementG1.getLong(iD4);
                return new PrivenexNotification(strN0, status, date, i2);
            }
            return null;
        } finally {
            supportSqliteStatementG1.close();
        }
    }

    /**
     * Runs on the connection that performSuspending hands in.
     */
    private Long insertNow(PrivenexNotification notification, SQLiteConnection db) {
        return this.__insertAdapterOfPrivenexNotification.insertAndReturnId(db, notification);
    }
}
