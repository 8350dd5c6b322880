/*
 * Serves provider lists from a cache and fills that cache from ProvidersApi. asFlow observes the
 * cache entry for args, and fetch calls the API and writes non-empty results into that same entry.
 * The cache delegate is built lazily from the configured cache type with a list serializer.
 */
package pm.tech.block.integrated.providers.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import app.cache.CacheDelegate
import app.cache.CacheDelegateFactory
import kotlinx.serialization.builtins.ListSerializer
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import app.casino.providers.ProvidersApi

internal class ProvidersRepository(
    private val cacheType: CacheDelegateFactory.CacheType,
    private val args: ProvidersDataSource.Args,
    cacheDelegateFactory: CacheDelegateFactory,
    private val api: ProvidersApi,
) : ProvidersDataSource {
    /**
     * Lazy, so the cache delegate is created on the first access to cache rather than in the
     * constructor.
     */
    private val cacheDelegate = lazy {
        createCacheDelegate(
            factory = cacheDelegateFactory,
            repository = this@ProvidersRepository,
        )
    }
    private val cache by cacheDelegate

    override fun asFlow(): Flow<List<ProvidersResponseItem>> {
        // Emissions that are not a List are dropped; element types are not checked at runtime
        // because of type erasure.
        return cache.observe(args).filterIsInstance<List<ProvidersResponseItem>>()
    }

    override suspend fun fetch(): MwResult<Unit, NetworkError<Unit>> {
        val response = api.fetchProviders(queryMap = args.query)
        if (response is MwResult.SuccessResult) {
            val providers = response.result
            // An empty result is not stored, leaving any earlier cached list untouched.
            if (providers.isNotEmpty()) {
                cache.store(
                    args = args,
                    value = providers,
                )
            }
        }
        return when (response) {
            is MwResult.SuccessResult -> if (response.result.isEmpty()) {
                MwResult.ErrorResult(
                    NetworkError.UnexpectedError(IllegalArgumentException("No providers found"))
                )
            } else {
                MwResult.SuccessResult(Unit)
            }
            is MwResult.ErrorResult -> MwResult.ErrorResult(response.result)
        }
    }

    private companion object {
        fun createCacheDelegate(
            factory: CacheDelegateFactory,
            repository: ProvidersRepository,
        ): CacheDelegate {
            return factory.create(
                type = repository.cacheType,
                serializer = ListSerializer(ProvidersResponseItem.serializer()),
            )
        }
    }
}
