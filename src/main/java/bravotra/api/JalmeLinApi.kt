/*
 * Declares a Retrofit GET call that fetches a JalmeLinResponse for an optional product type and
 * returns it wrapped in an MwResult that carries network errors.
 */
package bravotra.api

import pm.tech.block.subs.games_basic.bravotra.data.JalmeLinResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.GET
import retrofit2.http.Query

interface JalmeLinApi {

    @GET("api/v1/bonus/bravotra")
    suspend fun fetchJalmeLin(@Query("productType") productType: String?): MwResult<JalmeLinResponse, NetworkError<Unit>>
}
