/*
 * Drives the SearchEvents feature against the server SportsClients runs. It is built from
 * SportsSearchApi and an EventsListCoordinator whose two long-polling interactors share one
 * MarketsScoreboardApi but have their own tickers. Tests send ShowEvents or SelectSport actions
 * and poll feature.state until a condition holds. Teardown cancels the feature before disposing
 * the tickers and stopping the server.
 */
package sports

import app.events.ui.SearchEvents
import app.events.ui.SearchEventsFeature.Action
import app.events.ui.SearchEventsFeature.SearchState
import app.platform.SystemClock
import app.store2.StoreFactory
import cashout.feature.EventsListCoordinator
import countdown.CountdownTicker
import countdown.CountdownTimer
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import pm.tech.block.subs.sports.common.events_list.data.MarketsScoreboardLongPollingInteractor
import scoreboard.api.MarketsScoreboardApi
import sports.search.api.SportsSearchApi

/**
 * The search block's results against the stand-in: the sports a query finds, the events
 * of the one selected, a query without match, and a search the stand-in refuses.
 */
class SearchEventsFeatureTest {

    private val clients = SportsClients()
    private val tickers = List(2) { CountdownTicker(CountdownTimer(SystemClock())) }
    private val api = clients.retrofit.create(MarketsScoreboardApi::class.java)
    private val feature = SearchEvents(
        StoreFactory(),
        clients.retrofit.create(SportsSearchApi::class.java),
        EventsListCoordinator(MarketsScoreboardLongPollingInteractor(api, tickers[0]), MarketsScoreboardLongPollingInteractor(api, tickers[1])),
    ).createFeature(Dispatchers.Unconfined).also { it.start() }

    @After
    fun stop() {
        feature.cancel()
        tickers.forEach { it.dispose() }
        clients.stop()
    }

    /**
     * Reads state every 20 ms for up to 10 s, then throws with the description and the last state
     * seen.
     */
    private fun awaitState(what: String, condition: (SearchState) -> Boolean): SearchState {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            if (condition(feature.state)) return feature.state
            Thread.sleep(20)
        }
        throw AssertionError("$what; state: ${feature.state}")
    }

    /**
     * Null unless the state is SearchLoaded with a Loaded result, so `!= null` means events
     * arrived. Otherwise it lists event ids across groups in order.
     */
    private fun shown(state: SearchState) = ((state as? SearchState.SearchLoaded)?.result as? SearchState.SearchLoaded.SearchResult.Loaded)
        ?.currEvents?.flatMap { group -> group.events.map { it.id } }

    @Test
    fun aQueryShowsTheFirstSportsEventsAndAnotherSportPickedShowsItsOwn() {
        // Everton and Sevilla play soccer, Medvedev tennis.
        feature.accept(Action.ShowEvents("ev"))
        val soccer = awaitState("soccer's events not loaded") { shown(it) != null } as SearchState.SearchLoaded
        assertEquals(listOf("soccer", "tennis"), soccer.sports.map { it.id })
        assertEquals(listOf("e2", "e3"), shown(soccer))

        // Index 1 into `sports`, which the test above asserted as ["soccer", "tennis"].
        feature.accept(Action.SelectSport(1))
        val tennis = awaitState("tennis's events not loaded") { shown(it) == listOf("e8") }
        assertEquals("tennis", (tennis as SearchState.SearchLoaded).selectedSportId)
    }

    @Test
    fun aQueryWithoutMatchIsNotFoundAndARefusedOneFailsToLoad() {
        feature.accept(Action.ShowEvents("Zzzzz"))
        // SearchNotFound and SearchFailedToLoad carry the query, so equality also checks which
        // search ended this way.
        awaitState("no match is not 'not found'") { it == SearchState.SearchNotFound("Zzzzz") }

        // The stand-in refuses a search of less than two letters.
        feature.accept(Action.ShowEvents("a"))
        awaitState("a refused search did not fail") { it == SearchState.SearchFailedToLoad("a") }
        // After a failed search the feature still loads a new query; "Simba" finds only e4.
        feature.accept(Action.ShowEvents("Simba"))
        awaitState("the next search did not load") { shown(it) == listOf("e4") }
    }
}
