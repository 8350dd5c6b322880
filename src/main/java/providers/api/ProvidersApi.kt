/*
 * Retrofit interface for the casino providers endpoint; callers pass query parameters as a map and
 * get a result holding either items or a network error.
 */
package providers.api

import pm.tech.block.providers.data.ProvidersResponseItem
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface ProvidersApi {

    /**
     * Get data for Providers screen
     */
    @GET("api/v1/casino/providers")
    suspend fun fetchProviders(
        @QueryMap queryParams: Map<String, @JvmSuppressWildcards Any?>
    ): MwResult<List<ProvidersResponseItem>, NetworkError<Unit>>

}
