package api.latestwins

import pm.tech.block.games.latest_wins.network.GartaRoResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.GET
import retrofit2.http.Query

interface LatestWinsApi {

    /**
     * The latest big wins from [startIndex] to [endIndex], both inclusive, with the total the
     * list holds.
     */
    @GET("api/v1/casino/latest-big-wins")
    suspend fun fetchLatestBigWins(
        @Query("startIndex") startIndex: Int,
        @Query("endIndex") endIndex: Int,
    ): MwResult<GartaRoResponse, NetworkError<Unit>>
}
