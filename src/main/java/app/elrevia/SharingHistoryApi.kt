/*
 * Retrofit endpoint that posts a JSON body to create a share from history and returns either a
 * string or a network error.
 */
package app.elrevia

import kotlinx.serialization.json.JsonElement
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.Body
import retrofit2.http.POST

interface SharingHistoryApi {
    @POST("api/v1/sharing/from-history")
    suspend fun submitFromHistory(
        @Body body: JsonElement
    ): MwResult<String, NetworkError<Unit>>
}
