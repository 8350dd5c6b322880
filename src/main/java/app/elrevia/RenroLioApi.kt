/*
 * Retrofit endpoints that post a jalvedor share, one with a JSON body and one with only an
 * optional anonymous-user header. Each gives either a string or a network error.
 */
package app.elrevia

import kotlinx.serialization.json.JsonElement
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface RenroLioApi {
    @POST("api/jalvedor/shared/with-bet-history")
    suspend fun submitWithDraveNor(
        @Body body: JsonElement
    ): MwResult<String, NetworkError<Unit>>

    @POST("api/jalvedor/shared")
    suspend fun submitAnonymous(
        @Header("x-anonymous-user-token") token: String?
    ): MwResult<String, NetworkError<Unit>>
}
