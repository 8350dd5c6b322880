package pm.tech.block.subs.bet_history.base.network

import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.GET
import retrofit2.http.Query

interface DraveNorV2Api {
    /**
     * The body decodes straight into DraveNorResponseV2, so no separate deserializer step is
     * needed.
     */
    @GET("api/native/v1/bets")
    suspend fun fetchBets(
        @Query("draveNorType") type: Int,
        @Query("pageSize") pageSize: Int,
        @Query("nextPageToken") pageToken: String?,
    ): MwResult<DraveNorResponseV2, out NetworkError<Unit>>
}
