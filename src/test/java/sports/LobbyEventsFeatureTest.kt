package sports

import app.platform.SystemClock
import app.store2.StoreFactory
import cashout.feature.CountDownPair
import cashout.feature.EventsListCoordinator
import cashout.feature.FeatureStoreFactory
import cashout.feature.PlayerState
import countdown.CountdownTicker
import countdown.CountdownTimer
import kotlinx.coroutines.Dispatchers
import lobby.events.LobbyEventsFeature
import lobby.events.LobbyEventsFeatureFactory
import lobby.network.PrioritizedEventsApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import pm.tech.block.subs.sports.common.events_list.data.MarketsScoreboardLongPollingInteractor
import pm.tech.block.subs.sports.market.row.data.MarketOutcomeMapper
import scoreboard.api.MarketsScoreboardApi

/**
 * The lobby's events with their live odds: the events feature loads a sport's
 * prioritised events from the stand-in, and the long polling that the lobby runs on its live and
 * prematch tickers merges each round's markets, scoreboards and statuses into them. Everything is
 * built as the lobby block builds it: the app's feature factory, Retrofit APIs, countdown timers
 * and tickers, and the live-update feature that starts them.
 */
class LobbyEventsFeatureTest {

    private val clients = SportsClients()
    private val catalogue = clients.server.sports.catalogue
    private val timers = listOf(CountdownTimer(SystemClock()), CountdownTimer(SystemClock()))
    private val tickers = timers.map { timer -> CountdownTicker(timer).also { timer.isPositionReached(1_000) } }
    private val polling = EventsListCoordinator(
        livePolling = MarketsScoreboardLongPollingInteractor(clients.retrofit.create(MarketsScoreboardApi::class.java), tickers[0]),
        prematchPolling = MarketsScoreboardLongPollingInteractor(clients.retrofit.create(MarketsScoreboardApi::class.java), tickers[1]),
    )
    private val liveUpdate = FeatureStoreFactory(StoreFactory(), CountDownPair(timers[0], timers[1])).createStore(Dispatchers.Unconfined)
    private val feature = LobbyEventsFeatureFactory(StoreFactory(), clients.retrofit.create(PrioritizedEventsApi::class.java), polling)
        .createFeature(maxItems = 20, mainContext = Dispatchers.Unconfined)

    @After
    fun stop() {
        feature.cancel()
        liveUpdate.cancel()
        tickers.forEach { it.dispose() }
        clients.stop()
    }

    private fun awaitState(what: String, condition: (LobbyEventsFeature.State) -> Boolean): LobbyEventsFeature.State {
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            val state = feature.state
            if (condition(state)) return state
            Thread.sleep(20)
        }
        throw AssertionError("$what; state: ${feature.state}")
    }

    private fun LobbyEventsFeature.State.price(eventId: String, outcomeId: String): Double? =
        (this as? LobbyEventsFeature.State.Loaded)?.eventsById?.get(eventId)?.markets
            ?.let { MarketOutcomeMapper.toOutcomeOdds(it)[outcomeId]?.value?.toDouble() }

    @Test
    fun liveOddsOfTheLobbyEventsFollowTheStandInAndFinishedEventsLeaveTheList() {
        feature.start()
        feature.accept(LobbyEventsFeature.Action.ShowEvents(sportId = "soccer", segmentId = "live"))
        val loaded = awaitState("live soccer events not loaded") { it is LobbyEventsFeature.State.Loaded }
        assertEquals(setOf("e1", "e4"), (loaded as LobbyEventsFeature.State.Loaded).eventsById.keys)

        // Arsenal (home, e1) lead 1-0; Chelsea score twice, so the home win gets dearer.
        val event = catalogue.event("e1")!!
        val market = event.markets.first()
        val home = market.outcomes.first()
        val before = catalogue.price(event, market, home)
        liveUpdate.accept(PlayerState.Command.Start.INSTANCE)
        feature.accept(LobbyEventsFeature.Action.SubscribeOnEventsUpdate(setOf("e1", "e4")))
        event.awayScore = 2
        val after = catalogue.price(event, market, home)
        assertTrue(after > before)
        awaitState("the live odd did not follow the stand-in ($before -> $after)") {
            it.price("e1", home.id) == after
        }

        // The match ends: the next round drops it, and keeps the other live event.
        event.status = 4
        val last = awaitState("a finished event stayed in the list") {
            (it as? LobbyEventsFeature.State.Loaded)?.eventsById?.keys == setOf("e4")
        }
        assertTrue((last as LobbyEventsFeature.State.Loaded).previousEvents!!.isNotEmpty())
    }

    @Test
    fun aSportTheStandInDoesNotKnowFailsToLoad() {
        feature.start()
        feature.accept(LobbyEventsFeature.Action.ShowEvents(sportId = "curling", segmentId = "live"))
        awaitState("an unknown sport did not fail") { it == LobbyEventsFeature.State.FailedToLoad }
    }
}
