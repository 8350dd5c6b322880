/*
 * Describes a providers source that exposes cached items as a Flow and refreshes them through
 * fetch, plus the cache arguments that key that data.
 */
package pm.tech.block.integrated.providers.data

import kotlinx.coroutines.flow.Flow
import app.cache.CacheArgs
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

internal interface ProvidersDataSource {

    fun asFlow(): Flow<List<ProvidersResponseItem>>

    suspend fun fetch(): MwResult<Unit, NetworkError<Unit>>

    data class Args(
        val query: Map<String, Any>,
        override val ttlMs: Long,
    ) : CacheArgs {
        // Computed once at construction: each entry is its key directly followed by its value,
        // joined with ", ", so a=1 and b=x give api/v1/casino/providers?a1, bx.
        override val id: String =
            "api/v1/casino/providers?${query.entries.map { "${it.key}${it.value}" }.joinToString()}"
        override val kind: CacheArgs.CacheKind
            get() = CacheArgs.CacheKind.ProvidersPreview
    }
}
