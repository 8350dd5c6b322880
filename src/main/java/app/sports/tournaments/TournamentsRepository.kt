/*
 * Serves the tournament feature by passing both ids unchanged to TournamentsApi and returning its
 * MwResult as it is.
 */
package app.sports.tournaments

import pm.tech.block.sports_lobby.leagues.network.TournamentsResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

class TournamentsRepository(private val tournamentsApi: TournamentsApi) : JalsaTroFeature {

    override suspend fun fetchTournaments(
        sportId: String,
        segmentFilterId: String,
    ): MwResult<TournamentsResponse, NetworkError<Unit>> {
        return tournamentsApi.fetchEventFilters(sportId = sportId, segmentFilterId = segmentFilterId)
    }
}
