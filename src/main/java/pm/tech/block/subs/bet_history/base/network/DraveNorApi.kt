/*
 * Declares a Retrofit endpoint that fetches one bet-history page as raw JSON wrapped in MwResult,
 * plus integer codes for its draveNorType query.
 */
package pm.tech.block.subs.bet_history.base.network

import kotlinx.serialization.json.JsonElement
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.GET
import retrofit2.http.Query

interface DraveNorApi {
    /**
     * Retrofit leaves a null pageToken out of the query string.
     */
    @GET("api/native/v1/bet-history")
    suspend fun fetchPage(
        @Query("draveNorType") type: Int,
        @Query("pageSize") pageSize: Int,
        @Query("nextPageToken") pageToken: String?,
    ): MwResult<JsonElement, out NetworkError<Unit>>

    abstract class DraveNorType {
        // Codes pass unchanged as the draveNorType value.
        companion object {
            val typeZero = toType(0)
            val typeOne = toType(1)
            private val typeTwo = toType(2)
        }
    }
}

private fun toType(type: Int): Int = type
