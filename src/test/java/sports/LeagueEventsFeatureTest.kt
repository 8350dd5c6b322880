/*
 * Runs SportsJalsaTroFeature over the league source and checks its paging, its reload and the news
 * it emits. start builds the feature with startOnCreate off, records it for stop, attaches the
 * news observer and only then starts it, so the first event is not missed. Two long-polling
 * interactors, each with its own ticker, feed the coordinator; stop cancels the feature, disposes
 * both tickers and stops the clients.
 */
package sports

import app.jalsatro.JalsaTroApi
import app.platform.SystemClock
import app.store2.StoreFactory
import cashout.feature.EventsListCoordinator
import countdown.CountdownTicker
import countdown.CountdownTimer
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import pm.tech.block.sports_league_events.JalsaTroFeature
import pm.tech.block.sports_league_events.JalsaTroFeature.State
import pm.tech.block.sports_league_events.SportsJalsaTroFeature
import pm.tech.block.sports_league_events.api.JalsaTroSourceImpl
import pm.tech.block.subs.sports.common.events_list.data.MarketsScoreboardLongPollingInteractor
import scoreboard.api.MarketsScoreboardApi
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A league's events: the league events feature pages through the stand-in's events of
 * one league and says which sport and league it shows.
 */
class LeagueEventsFeatureTest {

    private val clients = SportsClients()
    private val tickers = List(2) { CountdownTicker(CountdownTimer(SystemClock())) }
    private val api = clients.retrofit.create(MarketsScoreboardApi::class.java)
    private val news = CopyOnWriteArrayList<JalsaTroFeature.Event>()
    private var feature: JalsaTroFeature? = null

    @After
    fun stop() {
        feature?.cancel()
        tickers.forEach { it.dispose() }
        clients.stop()
    }

    private fun start(sportId: String, tournamentId: String?): JalsaTroFeature = SportsJalsaTroFeature(
        StoreFactory(),
        JalsaTroSourceImpl(JalsaTroSourceImpl.Params(sportId, tournamentId, "prematch"), clients.retrofit.create(JalsaTroApi::class.java)),
        EventsListCoordinator(MarketsScoreboardLongPollingInteractor(api, tickers[0]), MarketsScoreboardLongPollingInteractor(api, tickers[1])),
    ).createFeature(Dispatchers.Unconfined, startOnCreate = false).also {
        feature = it
        it.observe { event -> news += event }
        it.start()
    }

    /**
     * Checks the feature's state every 20 ms for up to 5 000 ms. The condition may also read news,
     * as the unknown-sport test does.
     */
    private fun JalsaTroFeature.await(what: String, condition: (State) -> Boolean): State {
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline) {
            if (condition(state)) return state
            Thread.sleep(20)
        }
        throw AssertionError("$what; state: $state")
    }

    /**
     * Flattens the loaded groups into their event ids; it throws ClassCastException if the state
     * is not Loaded.
     */
    private fun State.eventIds() = (this as State.Loaded).currEvents.flatMap { item -> item.events.map { it.id } }

    @Test
    fun aShortLeagueIsOnePageAndAReloadStartsAgainFromTheFirst() {
        val feature = start("soccer", "t-epl")
        val loaded = feature.await("league not loaded") { it is State.Loaded }
        assertEquals(listOf("e1", "e2"), loaded.eventIds())
        // Fewer events than a page: the list is complete and asks for no more.
        assertEquals(State.Loaded.Status.Finish, (loaded as State.Loaded).status)
        // The news follows the state from the loading thread.
        feature.await("no news of the loaded league") { news.lastOrNull() is JalsaTroFeature.Event.OnEventsLoaded }
        assertEquals(JalsaTroFeature.Event.OnEventsLoaded("Soccer", "Premier League"), news.last())
        // The list is complete, so LoadMoreEvents leaves the state equal to the loaded one right
        // after the action.
        feature.accept(JalsaTroFeature.Action.LoadMoreEvents)
        assertEquals(loaded, feature.state)

        feature.accept(JalsaTroFeature.Action.ReloadEvents)
        // Reference inequality tells a fresh Loaded apart from the old one, even though both hold
        // e1 and e2.
        val reloaded = feature.await("league not reloaded") { it is State.Loaded && it !== loaded }
        assertEquals(listOf("e1", "e2"), reloaded.eventIds())
    }

    @Test
    fun aSportTheStandInDoesNotKnowShowsTheError() {
        val feature = start("curling", null)
        // The Error state and the initial-loading news are awaited together, since the news
        // arrives from the loading thread.
        feature.await("unknown sport did not fail") { it == State.Error && news.lastOrNull() is JalsaTroFeature.Event.OnInitialEventsLoadingError }
        assertEquals(JalsaTroFeature.Event.OnInitialEventsLoadingError, news.last())
    }
}
