/*
 * Declares a suspending Retrofit GET to api/v1/qabs that returns an MwResult of QabsResponse or
 * NetworkError.
 */
package qabs

import retrofit2.http.GET
import pm.tech.block.qab_slider_v2.network.QabsResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface QabsApi {
    @GET("api/v1/qabs")
    suspend fun fetchQabs(): MwResult<QabsResponse, NetworkError<Unit>>
}
