package app.cache

/**
 * A row of the universal cache: the value as JSON (payload), when it was stored, and the kind it
 * belongs to (tag).
 */
data class CacheEntry(
    val id: String,
    val payload: String,
    val cachedAt: Long,
    val tag: String,
)
