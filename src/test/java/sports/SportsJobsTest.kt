/*
 * Exercises the app's sports Retrofit APIs and repositories against the stub server that each
 * SportsClients starts on a free port. Each test builds an API from clients.retrofit, calls it
 * inside runBlocking, unwraps the MwResult with value() and checks the ids, names and counts the
 * server's catalogue answers. signUp is never called here, so session stays null and the auth
 * interceptor adds no headers to any request. After each test the server is stopped.
 */
package sports

import app.jalsatro.JalsaTroApi
import app.jalvedor.mapping.ScoreboardService
import app.sports.status.MatchStatus
import app.sports.tournaments.TournamentsRepository
import app.tournament.LeaguesApiModule
import kotlinx.coroutines.runBlocking
import lobby.filters.LobbyApiProvider
import markets.groups.MarketsApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import pm.tech.block.sports_league_events.api.JalsaTroRequest
import pm.tech.block.subs.sports.common.events_list.data.MarketsScoreboardLongPollingRequest
import pm.tech.block.subs.sports.market.row.data.MarketOutcomeMapper
import pm.tech.core.utils_date_time.serialization.ServerDateTime
import pm.tech.network.MwResult
import scoreboard.api.MarketsScoreboardApi
import sport.event.info.EventInfoApi
import sports.lobby.LobbyApiFactory
import sports.search.api.SportsSearchApi

/** The sports jobs through the app's APIs and repositories, as the app wires them, against the stand-in. */
class SportsJobsTest {

    /**
     * JUnit 4 makes a new instance for each test method, so every test gets its own server and a
     * client bound to its port.
     */
    private val clients = SportsClients()

    @After
    fun stop() = clients.stop()

    /**
     * Casts to SuccessResult, so any other result fails the test with a ClassCastException instead
     * of an assertion message.
     */
    private fun <T> MwResult<T, *>.value(): T = (this as MwResult.SuccessResult).result

    @Test
    fun lobbyListsSportsSegmentsAndLiveEvents() = runBlocking {
        val filters = LobbyApiProvider().provideZalvoRiaApi(clients.retrofit)
        val sports = filters.getSports().value()
        // The order is asserted as well as the content.
        assertEquals(listOf("soccer", "basketball", "tennis"), sports.map { it.identifier })
        val segments = filters.getSegmentedFilters("soccer").value()
        // first throws NoSuchElementException when no segment has the id "live".
        assertTrue(segments.first { it.identifier == "live" }.let { it.enabled && it.active })

        val live = LobbyApiFactory().createLobbyApi(clients.retrofit).getPrioritizedEvents("soccer", "live", 10).value()
        // Events are flattened across groups and compared as a set, so the grouping and order of
        // e1 and e4 do not matter.
        val events = live.flatMap { it.events }
        assertEquals(setOf("e1", "e4"), events.map { it.id }.toSet())
        assertTrue(events.all { it.status.asPhaseStatus() == MatchStatus.LIVE && it.scoreboard != null })
        // Parsed depends on the DateParser that SportsClients sets on ServerDateTimeSerializer in
        // its init.
        assertTrue(events.all { it.startsAt is ServerDateTime.Parsed })
    }

    @Test
    fun leaguesOfASportComeGroupedByCategory() = runBlocking {
        val repository = TournamentsRepository(LeaguesApiModule().provideLeaguesApi(clients.retrofit))
        val leagues = repository.fetchTournaments("soccer", "prematch").value()
        // League names are compared as a set, but top leagues are compared as an ordered list.
        assertEquals(setOf("England", "Spain", "Tanzania"), leagues.leagues.map { it.name }.toSet())
        assertEquals(listOf("t-epl", "t-laliga"), leagues.topLeagues.map { it.id })

        val page = clients.retrofit.create(JalsaTroApi::class.java)
            .fetchJalsaTro("soccer", JalsaTroRequest(tournamentId = "t-tpl", segmentFilterId = "prematch", pageSize = 10, pageNumber = 1))
            .value()
        // Only the tournament t-tpl is asked for, so the events of the other leagues must not
        // appear here.
        assertEquals(listOf("e4", "e5"), page.events.flatMap { it.events }.map { it.id })
    }

    @Test
    fun searchFindsEventsThenLoadsTheirBatch() = runBlocking {
        val api = clients.retrofit.create(SportsSearchApi::class.java)
        val found = api.searchSports("madrid").value()
        assertEquals(listOf("soccer"), found.map { it.id })
        // single() requires exactly one matching sport. Its event ids are joined with commas into
        // the batch call.
        val batch = api.getEventsBatch("soccer", found.single().events.joinToString(",")).value()
        // Expects exactly one group holding exactly one event.
        assertEquals("Real Madrid - Sevilla", batch.single().events.single().translation)
    }

    @Test
    fun eventPageShowsInfoMarketsAndScoreboard() = runBlocking {
        val info = clients.retrofit.create(EventInfoApi::class.java).getSportEventInfo("e2").value()
        assertEquals(listOf("Liverpool", "Everton"), info.competitors.map { it.competitorName })
        val markets = clients.retrofit.create(MarketsApi::class.java)
        val groups = markets.getMarketsGroups("soccer", "e2").value()
        // The market list is asked for with the group that the groups call marks as initially
        // selected.
        val all = markets.getMarketsList("e2", groups.initiallySelectedMarketGroupId).value()
        assertEquals(listOf("1X2", "Total 2.5"), all.map { it.translation })
        val board = clients.retrofit.create(ScoreboardService::class.java).getScoreboard("e1", "soccer").value()
        assertNotNull(board.scoreboard)
    }

    @Test
    fun liveLongPollingAnswersMarketsOfTheRequestedEvents() = runBlocking {
        val api = clients.retrofit.create(MarketsScoreboardApi::class.java)
        // A plain id ("e1") gets every market of that event. The form "event:market" ("e2:e2-m18")
        // gets only the named market, as the two assertions below show.
        val updates = api.fetchMarketsScoreboards(MarketsScoreboardLongPollingRequest("soccer", listOf("e1", "e2:e2-m18"))).value()
        assertEquals(2, updates.getValue("e1").market.size)
        assertEquals(listOf("e2-m18"), updates.getValue("e2").market.map { it.id })
        val odds = MarketOutcomeMapper.toOutcomeOdds(updates.getValue("e1").market)
        // The two markets of e1 map to five outcome odds in all.
        assertEquals(5, odds.size)
    }
}
