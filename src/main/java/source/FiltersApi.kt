package source

import pm.tech.block.integrated.top_sports_widget.filters.data.TopSportResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.GET
import retrofit2.http.Query

/** The top events widget's sports of a segment (a tab of the widget: live, upcoming ...). */
interface FiltersApi {
    @GET("api/native/v2/sports/top")
    suspend fun fetchSports(
        @Query("segmentedFilterId") segmentId: String,
    ): MwResult<List<TopSportResponse>, NetworkError<Unit>>
}
