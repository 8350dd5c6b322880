package pm.tech.block.sports_lobby.leagues.network

import kotlinx.serialization.Serializable

/**
 * The leagues of a sport for the lobby's leagues tab: the highlighted top leagues and every
 * category (league group) with its tournaments. slugIcon is the path of the image, if any.
 */
@Serializable
data class TournamentsResponse(
    val topLeagues: List<TopLeague> = emptyList(),
    val leagues: List<League> = emptyList(),
) {

    @Serializable
    data class TopLeague(
        val id: String,
        val name: String,
        val slugIcon: String? = null,
    )

    @Serializable
    data class League(
        val id: String,
        val name: String,
        val slugIcon: String? = null,
        val tournaments: List<Tournament>,
    )

    @Serializable
    data class Tournament(
        val id: String,
        val name: String,
    )
}
