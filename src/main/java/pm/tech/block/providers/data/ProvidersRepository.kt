/*
 * Implements the providers query over ProvidersApi and a cache delegate. load fetches and stores
 * data, and observe reads back from the cache. As a result, observers see data only after a
 * successful, non-empty load, and load itself returns just a status.
 */
package pm.tech.block.providers.data

import kotlinx.coroutines.flow.filterNotNull
import app.cache.CacheDelegate
import app.cache.CacheDelegateFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.ListSerializer
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import providers.api.ProvidersApi

internal class ProvidersRepository(
    private val cacheType: CacheDelegateFactory.CacheType,
    private val args: ProvidersQuery.QueryArgs,
    cacheDelegateFactory: CacheDelegateFactory,
    private val api: ProvidersApi,
) : ProvidersQuery {

    /**
     * Null cache values are dropped, so collectors receive only stored lists.
     */
    override fun observe(): Flow<Any> {
        return cache.observe(args).filterNotNull()
    }

    override suspend fun load(): Any {
        // Query keys are turned into strings with toString before the request.
        val result = api.fetchProviders(args.query.mapKeys { it.key.toString() })

        return when (result) {
            is MwResult.SuccessResult -> {
                val data = result.result
                // Only non-empty results are cached; an empty list is reported as an error
                if (data.isNotEmpty()) {
                    cache.store(args, data)
                }

                if (data.isEmpty()) {
                    MwResult.ErrorResult(NetworkError.UnexpectedError(IllegalArgumentException("No providers found")))
                } else {
                    // Success carries Unit, not the list; the data reaches callers only through
                    // observe.
                    MwResult.SuccessResult(Unit)
                }
            }
            is MwResult.ErrorResult -> {
                // The network error is wrapped again unchanged.
                MwResult.ErrorResult(result.result)
            }
        }
    }

    /**
     * The delegate is built lazily on first use by observe or load, with a serializer for lists of
     * ProvidersResponseItem.
     */
    private val cache: CacheDelegate by lazy {
        cacheDelegateFactory.create(cacheType, ListSerializer(ProvidersResponseItem.serializer()))
    }
}
