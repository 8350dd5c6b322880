/*
 * Loads QAB groups for a fixed set of group ids from the API and keeps them in a cache that
 * callers watch as a flow. fetch() only reports success or failure and writes to the cache, while
 * observe() is where the data reaches callers. Both use the same Args as the cache key, so a
 * successful fetch shows up in observe().
 */
package pm.tech.block.qab_slider_v3.network

import kotlinx.coroutines.flow.filterNotNull
import app.cache.CacheArgs
import app.cache.CacheDelegateFactory
import app.cache.CacheDelegateFactory.CacheType
import app.qab.api.QabApi
import app.qab.api.QabsSource
import kotlinx.serialization.builtins.ListSerializer
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

internal class QabGroupsRepository(
    private val api: QabApi,
    private val cacheDelegateFactory: CacheDelegateFactory,
    cacheType: CacheType,
    private val args: Args,
) : qabs.QabsLoader {

    /**
     * The cache is created on first use by either fetch() or observe().
     */
    private val cache by lazy { createCache(cacheType) }

    private fun createCache(cacheType: CacheType) =
        cacheDelegateFactory.create(
            type = cacheType,
            serializer = ListSerializer(QabGroupResponse.serializer()),
        )

    // Only a non-empty response is cached; an empty one is reported as a failure.
    override suspend fun fetch(): MwResult<Unit, NetworkError<Unit>> {
        val result = api.fetchQabGroups(args.groupIds)
        if (result is MwResult.SuccessResult && result.result.isNotEmpty()) {
            cache.store(args = args, value = result.result)
        }
        return when (result) {
            is MwResult.SuccessResult ->
                if (result.result.isEmpty()) {
                    MwResult.ErrorResult(NetworkError.UnexpectedError(IllegalArgumentException("No qabs found")))
                } else {
                    MwResult.SuccessResult(Unit)
                }
            is MwResult.ErrorResult -> MwResult.ErrorResult(result.result)
        }
    }

    /**
     * filterNotNull drops null emissions, so collectors only receive stored lists.
     */
    override suspend fun observe() = cache.observe(args).filterNotNull()

    data class Args(
        override val ttlMs: Long,
        val groupIds: List<String>,
    ) : CacheArgs {
        override val kind: CacheArgs.CacheKind = CacheArgs.CacheKind.Qabs
        // The key depends on the ids and their order: ["a", "b"] gives "api/v2/qabs?a, b", so
        // ["b", "a"] is cached separately.
        override val id: String
            get() = "api/v2/qabs?${groupIds.joinToString()}"
    }
}
