package tournament

import app.tournament.LeaguesSectionProvider
import app.tournament.TournamentsScreen
import lobby.filters.LobbyFiltersFeature

/** Makes the builder of the lobby's leagues section for a lobby's leagues and filters features. */
fun interface LeaguesNodeFactory {
    fun create(screen: TournamentsScreen, filtersFeature: LobbyFiltersFeature): LeaguesSectionProvider
}
