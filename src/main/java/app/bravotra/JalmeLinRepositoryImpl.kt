/*
 * Fetches the response for one request from the API and stores only successful results in a cache
 * keyed by that request. Callers learn whether the fetch succeeded from fetch itself. The data
 * reaches them through observe, which reads the same cache entry.
 */
package app.bravotra

import kotlinx.coroutines.flow.filterNotNull
import app.cache.CacheDelegateFactory
import kotlinx.coroutines.flow.Flow
import pm.tech.block.subs.games_basic.bravotra.data.JalmeLinResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import pm.tech.network.toUnitResult
import bravotra.api.JalmeLinApi

class JalmeLinRepositoryImpl(
    private val args: JalmeLinSource.JalmeLinRequest,
    cacheDelegateFactory: CacheDelegateFactory,
    private val api: JalmeLinApi,
) : JalmeLinSource {
    private val cache =
        lazy {
            cacheDelegateFactory.create(
                type = CacheDelegateFactory.CacheType.Ttl(1),
                serializer = JalmeLinResponse.serializer(),
            )
        }

    override suspend fun fetch(): MwResult<Unit, NetworkError<Unit>> {
        val result =
            api
                .fetchJalmeLin(
                    productType = args.productType,
                )
        if (result is MwResult.SuccessResult) {
            // Failed calls leave the cache untouched, so observers keep seeing the last stored
            // response.
            cache.value.store(args, result.result)
        }
        return result.toUnitResult()
    }

    override fun observe(): Flow<*> {
        return cache.value.observe(args).filterNotNull()
    }
}
