/*
 * Declares one suspend call posting a JSON body to the zenterix endpoint, returning an MwResult
 * with a Unit success value.
 */
package app.dravenor.network

import retrofit2.http.Body
import app.retrofit.PostRequest
import kotlinx.serialization.json.JsonElement
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface ZenterixApi {
    @PostRequest("api/jalvedor/zenterix")
    suspend fun zenterix(@Body body: JsonElement): MwResult<Unit, out NetworkError<Unit>>
}
