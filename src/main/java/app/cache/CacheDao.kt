package app.cache

import kotlinx.coroutines.flow.Flow

interface CacheDao {
    /**
     * The entry stored under id for this kind, null when there is none, and every later change.
     */
    fun observe(id: String, kind: CacheArgs.CacheKind): Flow<CacheEntry?>

    /**
     * Replaces any entry with the same id.
     */
    suspend fun insert(entry: CacheEntry)
}
