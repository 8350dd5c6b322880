package app.cache

import androidx.room.RoomDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Trims and empties the universal cache (the universal_cache table of the cache database).
 */
class CacheCleaner(
    private val database: RoomDatabase,
) {

    /**
     * When the cache holds more than maxEntries rows, the oldest are removed until
     * maxEntries * keepRatio of the newest remain. Runs on every process start.
     */
    suspend fun periodicCleanup(maxEntries: Int, keepRatio: Float) = withContext(Dispatchers.IO) {
        val db = database.openHelper.writableDatabase
        val count = db.query("SELECT COUNT(*) FROM `universal_cache`").use { cursor ->
            if (cursor.moveToFirst()) cursor.getLong(0) else 0L
        }
        if (count > maxEntries) {
            val keep = (maxEntries * keepRatio).toInt()
            db.execSQL(
                "DELETE FROM `universal_cache` WHERE `id` NOT IN " +
                    "(SELECT `id` FROM `universal_cache` ORDER BY `created_at` DESC LIMIT ?)",
                arrayOf<Any>(keep),
            )
        }
    }

    /**
     * Removes every cached row: what was cached belongs to the account that was signed in.
     */
    suspend fun clean() = withContext(Dispatchers.IO) {
        database.openHelper.writableDatabase.execSQL("DELETE FROM `universal_cache`")
    }
}
