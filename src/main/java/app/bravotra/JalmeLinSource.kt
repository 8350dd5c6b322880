/*
 * Declares a fetch-then-observe data source and the cache key that describes one request for a
 * given product type.
 */
package app.bravotra

import app.cache.CacheArgs
import app.cache.CacheArgs.CacheKind
import kotlinx.coroutines.flow.Flow
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface JalmeLinSource {

    suspend fun fetch(): MwResult<Unit, NetworkError<Unit>>
    fun observe(): Flow<*>

    data class JalmeLinRequest(
        val productType: String?,
    ) : CacheArgs {
        override val kind: CacheKind = CacheKind.JalmeLin
        override val id: String = "api/v1/bonus/bravotra?${productType.orEmpty()}"
        // 60 * 60 * 1000 = 3,600,000 ms, which is one hour.
        override val ttlMs: Long = 60 * 60 * 1000L
    }
}
