package app.sports.tournaments

import pm.tech.block.sports_lobby.leagues.network.TournamentsResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * The source of a sport's leagues for one segmented filter.
 */
interface JalsaTroFeature {
    suspend fun fetchTournaments(
        sportId: String,
        segmentFilterId: String,
    ): MwResult<TournamentsResponse, NetworkError<Unit>>
}
