package sports

import app.sports.tournaments.TournamentsApi
import app.sports.tournaments.TournamentsRepository
import app.store2.StoreFactory
import app.tournament.LeaguesFeatureFactory
import app.tournament.TournamentsScreen
import app.tournament.TournamentsScreen.Command
import app.tournament.TournamentsScreen.UiEvent
import app.tournament.TournamentsScreen.UiState
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The sports lobby's leagues section: what it loads for the sport the filters select, where a
 * click on a league leads, and how a filters failure is retried. Built as the lobby builds it,
 * against the stand-in.
 */
class LobbyLeaguesFeatureTest {

    private val clients = SportsClients()
    private val news = CopyOnWriteArrayList<Command>()
    private val feature: TournamentsScreen =
        LeaguesFeatureFactory(StoreFactory(), TournamentsRepository(clients.retrofit.create(TournamentsApi::class.java)))
            .createFeature(Dispatchers.Unconfined)
            .also { it.observe { command -> news += command } }

    @After
    fun stop() {
        feature.cancel()
        clients.stop()
    }

    private fun awaitLoaded(): UiState.Loaded {
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline) {
            (feature.state as? UiState.Loaded)?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("leagues not loaded: ${feature.state}")
    }

    @Test
    fun theSelectedSportsLeaguesAreGroupedByCountryWithTheTopLeaguesApart() {
        feature.accept(UiEvent.FiltersChanged("soccer"))
        val loaded = awaitLoaded()

        // The stand-in's soccer leagues: those with an icon are its top leagues.
        assertEquals(listOf("Premier League", "LaLiga"), loaded.topLeagues!!.tournaments.map { it.name })
        assertEquals(listOf("/static/sports/leagues/epl.png", "/static/sports/leagues/laliga.png"), loaded.topLeagues!!.tournaments.map { it.slugIcon })
        assertEquals(listOf("England", "Spain", "Tanzania"), loaded.tournamentGroups.map { it.name })
        assertEquals(listOf("t-tpl"), loaded.tournamentGroups.last().tournaments.map { it.id })
    }

    @Test
    fun aLeagueClickOpensThatLeagueOfTheSelectedSport() {
        feature.accept(UiEvent.FiltersChanged("basketball"))
        awaitLoaded()

        feature.accept(UiEvent.TournamentClicked("t-nba"))

        assertEquals(listOf(Command.NavigateToLeagues(tournamentId = "t-nba", sportId = "basketball", segmentId = "prematch")), news)
    }

    @Test
    fun afterAFiltersFailureARetryReloadsTheFiltersNotTheLeagues() {
        feature.accept(UiEvent.FiltersChanged("soccer"))
        awaitLoaded()

        feature.accept(UiEvent.FiltersLoadingError)
        assertEquals(UiState.Failure.NetworkError(causedByParent = true), feature.state)
        feature.accept(UiEvent.Reload)

        assertEquals(listOf<Command>(Command.RefreshFilters), news)
        // A league click finds no sport until the filters select one again.
        feature.accept(UiEvent.TournamentClicked("t-epl"))
        assertEquals(1, news.size)
    }
}
