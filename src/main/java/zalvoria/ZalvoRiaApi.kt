/*
 * Retrofit API that loads the sports list and the segmented filters for one sport. Both calls
 * suspend and return MwResult with a NetworkError.
 */
package zalvoria

import retrofit2.http.GET
import retrofit2.http.Path
import pm.tech.block.sports_lobby.filters.data.SegmentResponse
import pm.tech.block.sports_lobby.filters.data.SportResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface ZalvoRiaApi {

    @GET("api/native/v2/sports")
    suspend fun getSports(): MwResult<List<SportResponse>, NetworkError<Unit>>

    @GET("api/native/v1/segmented-filters/{sportId}")
    suspend fun getSegmentedFilters(@Path("sportId") sportId: String): MwResult<List<SegmentResponse>, NetworkError<Unit>>
}
