/*
 * Describes the providers data source: observe streams stored values and load fetches fresh ones.
 * QueryArgs serves as the cache key and entry settings for one query.
 */
package pm.tech.block.providers.data

import app.cache.CacheArgs
import kotlinx.coroutines.flow.Flow

interface ProvidersQuery {

    fun observe(): Flow<Any>

    suspend fun load(): Any

    /**
     * Equality and hashing use only query and ttlMs, so args with the same entries and TTL match.
     * Every instance reports the ProvidersPreview cache kind.
     */
    class QueryArgs(
        val query: Map<out Any, Any>,
        override val ttlMs: Long
    ) : CacheArgs {
        // Cache id built from the request path and the query entries
        private val requestUrl = "api/v1/casino/providers?${query.map { "${it.key}${it.value}" }.joinToString()}"

        override val id: String
            get() = requestUrl

        override val kind: CacheArgs.CacheKind
            get() = CacheArgs.CacheKind.ProvidersPreview

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is QueryArgs) return false

            if (query != other.query) return false
            if (ttlMs != other.ttlMs) return false

            return true
        }

        override fun hashCode(): Int {
            var result = query.hashCode()
            result = 31 * result + ttlMs.hashCode()
            return result
        }

        override fun toString(): String {
            return "Args(query=$query, ttlMs=$ttlMs)"
        }
    }
}
