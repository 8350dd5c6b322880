/*
 * Stores and watches CacheEntry rows in the universal_cache table of the given Room database.
 * insert writes one entry through an insert adapter built once in the constructor, inside a
 * suspending write transaction. observe returns a Flow that reruns a one-row query whenever Room
 * reports the table as changed. Both paths map the same four columns, so the insert's column order
 * and the names read back must stay matched to the entity's fields.
 */
package cache;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.cache.CacheArgs;
import app.cache.CacheEntry;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Hand-written the way Room writes a DAO: content holds the payload, created_at the time it was
 * cached, tag the kind.
 */
public final class UniversalCacheDao_Impl implements UniversalCacheDao {
    private final RoomDatabase __db;
    private final EntityInsertAdapter<CacheEntry> __insertAdapterOfCacheEntry;

    public UniversalCacheDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertAdapterOfCacheEntry = new EntityInsertAdapter<CacheEntry>() {
            @Override
            protected String createQuery() {
                // On a uniqueness conflict the old row is replaced instead of the insert failing,
                // so writing an entry again overwrites its content, time and tag.
                return "INSERT OR REPLACE INTO `universal_cache` (`id`,`content`,`created_at`,`tag`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, CacheEntry entity) {
                // Positions 1 to 4 follow the column list above: payload goes to content and
                // cachedAt to created_at.
                statement.bindText(1, entity.getId());
                statement.bindText(2, entity.getPayload());
                statement.bindLong(3, entity.getCachedAt());
                statement.bindText(4, entity.getTag());
            }
        };
    }

    @Override
    public Object insert(CacheEntry entry, Continuation<? super Unit> continuation) {
        // false means not read-only and true means inside a transaction; the caller suspends until
        // the write finishes.
        return DBUtil.performSuspending(__db, false, true, (connection) -> {
            __insertAdapterOfCacheEntry.insert(connection, entry);
            return Unit.INSTANCE;
        }, continuation);
    }

    @Override
    public Flow<CacheEntry> observe(String id, CacheArgs.CacheKind kind) {
        final String sql = "SELECT * FROM `universal_cache` WHERE `id` = ? AND `tag` = ?";
        // The table name tells Room which table's changes rerun the query. The tag is matched
        // against kind.name(), so an entry is only found if its tag was stored as that enum name.
        return FlowUtil.createFlow(__db, false, new String[]{"universal_cache"}, (connection) -> queryOne(connection, sql, id, kind.name()));
    }

    private static CacheEntry queryOne(SQLiteConnection connection, String sql, String id, String tag) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            statement.bindText(1, id);
            statement.bindText(2, tag);
            // Columns are found by name, so the order of SELECT * does not matter; a missing
            // column throws here.
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int contentIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "content");
            int createdAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "created_at");
            int tagIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tag");
            // Only the first matching row is read; when step() finds none, the method returns
            // null.
            if (statement.step()) {
                return new CacheEntry(
                        statement.getText(idIndex),
                        statement.getText(contentIndex),
                        statement.getLong(createdAtIndex),
                        statement.getText(tagIndex));
            }
            return null;
        } finally {
            // The statement is closed on every path, including when binding or reading throws.
            statement.close();
        }
    }

    /**
     * No type converters are needed, because every column binds as text or a long.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
