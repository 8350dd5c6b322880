/*
 * Retrofit endpoint that fetches casino providers, sending the map entries as query parameters and
 * returning the list or a NetworkError inside MwResult.
 */
package app.casino.providers

import pm.tech.block.integrated.providers.data.ProvidersResponseItem
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.GET
import retrofit2.http.QueryMap

internal interface ProvidersApi {

    @GET("api/v1/casino/providers")
    suspend fun fetchProviders(
        @QueryMap queryMap: Map<String, @JvmSuppressWildcards Any>
    ): MwResult<List<ProvidersResponseItem>, NetworkError<Unit>>
}
