package app.sports.tournaments

import Zk.f_2
import Zk.s_2
import Zk.t_2
import pm.tech.block.sports_lobby.leagues.network.TournamentsResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface TournamentsApi {

    @f_2(
        value = "/api/v2/event-filters/{sportId}"
    )
    /**
     * The "sportId" name on the first parameter matches the {sportId} placeholder in the route.
     */
    suspend fun fetchEventFilters(
        @s_2("sportId") sportId: String, @t_2("segmentFilterId") segmentFilterId: String
    ): MwResult<TournamentsResponse, NetworkError<Unit>>
}
