/*
 * Drives the app's top-events feature, built with limit 2, against the stub server: the test sends
 * actions, then polls feature.state until a condition holds. The feature loads events through
 * RenvoTecEventsApi and keeps them current through an EventsListCoordinator of two long-polling
 * interactors. Both interactors share one MarketsScoreboardApi, and each is paced by its own
 * CountdownTicker. Tests change the server's catalogue directly (an event's status and score) and
 * wait for the feature's odds or event set to follow. Everything is built per test instance and
 * torn down in stop().
 */
package sports

import app.platform.SystemClock
import app.renvotec.EventsFeature
import app.renvotec.EventsFeature.EventsState
import app.renvotec.EventsFeature.FiltersAction
import app.renvotec.RenvoTecEventsFeature
import app.store2.StoreFactory
import braroria.RenvoTecEventsApi
import cashout.feature.CountDownPair
import cashout.feature.EventsListCoordinator
import cashout.feature.FeatureStoreFactory
import cashout.feature.PlayerState
import countdown.CountdownTicker
import countdown.CountdownTimer
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import pm.tech.block.subs.sports.common.events_list.data.MarketsScoreboardLongPollingInteractor
import pm.tech.block.subs.sports.market.row.data.MarketOutcomeMapper
import scoreboard.api.MarketsScoreboardApi

/**
 * The top-events widget's events: a sport's top events from the stand-in, cut
 * to the widget's limit across leagues, kept live by the same long polling as the lobby.
 */
class TopEventsFeatureTest {

    private val clients = SportsClients()
    /**
     * The server's own data. Changing an event here changes what later polls return.
     */
    private val catalogue = clients.server.sports.catalogue
    private val timers = listOf(CountdownTimer(SystemClock()), CountdownTimer(SystemClock()))
    private val tickers = timers.map { timer -> CountdownTicker(timer).also { timer.isPositionReached(1_000) } }
    private val api = clients.retrofit.create(MarketsScoreboardApi::class.java)
    /**
     * A separate store over the same two timers. The first test sends it Start before subscribing
     * to updates; the second test never starts it.
     */
    private val liveUpdate = FeatureStoreFactory(StoreFactory(), CountDownPair(timers[0], timers[1])).createStore(Dispatchers.Unconfined)
    /**
     * Started at construction, so each test begins with a running feature. limit = 2 is the cut
     * the first test asserts.
     */
    private val feature: EventsFeature = RenvoTecEventsFeature(
        StoreFactory(),
        clients.retrofit.create(RenvoTecEventsApi::class.java),
        EventsListCoordinator(MarketsScoreboardLongPollingInteractor(api, tickers[0]), MarketsScoreboardLongPollingInteractor(api, tickers[1])),
        limit = 2,
    ).createFeature(Dispatchers.Unconfined).also { it.start() }

    @After
    fun stop() {
        // Cancels the feature and the store, then disposes the tickers, and stops the server last.
        feature.cancel()
        liveUpdate.cancel()
        tickers.forEach { it.dispose() }
        clients.stop()
    }

    /**
     * Checks every 20 ms for up to 15 s. It returns feature.state read again after the check, and
     * on timeout it throws with the last state in the message.
     */
    private fun awaitState(what: String, condition: (EventsState) -> Boolean): EventsState {
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            if (condition(feature.state)) return feature.state
            Thread.sleep(20)
        }
        throw AssertionError("$what; state: ${feature.state}")
    }

    /**
     * Null when the state is not Loaded or the event or outcome is missing. Otherwise it gives the
     * odd as a Double, to compare with catalogue.price.
     */
    private fun EventsState.price(eventId: String, outcomeId: String): Double? =
        (this as? EventsState.Loaded)?.eventsById?.get(eventId)?.markets
            ?.let { MarketOutcomeMapper.toOutcomeOdds(it)[outcomeId]?.value?.toDouble() }

    @Test
    fun topEventsAreCutToTheLimitAcrossLeaguesAndFollowTheMatch() {
        feature.accept(FiltersAction.ShowEvents(segmentId = "upcoming", sportId = "soccer"))
        val loaded = awaitState("top events not loaded") { it is EventsState.Loaded } as EventsState.Loaded
        // Three leagues have one upcoming match each; the widget shows two.
        assertEquals(listOf("e2", "e3"), loaded.currEvents.flatMap { group -> group.events.map { it.id } })

        // Liverpool - Everton kicks off and Everton score: the home win gets dearer.
        val event = catalogue.event("e2")!!
        // The first market and its first outcome are the ones whose price the test follows.
        val market = event.markets.first()
        val home = market.outcomes.first()
        liveUpdate.accept(PlayerState.Command.Start.INSTANCE)
        feature.accept(FiltersAction.SubscribeOnEventsUpdate(setOf("e2", "e3")))
        event.status = 2
        event.awayScore = 1
        // Computes the odd the server will give after the status and score change, which is what
        // the feature must come to show.
        val live = catalogue.price(event, market, home)
        awaitState("the top event's odd did not follow the match") { it.price("e2", home.id) == live }

        // After this status change, e2 must leave eventsById and e3 alone must remain.
        event.status = 4
        awaitState("a finished top event stayed") { (it as? EventsState.Loaded)?.eventsById?.keys == setOf("e3") }
    }

    @Test
    fun anUnknownSportAndFailedFiltersLeaveNoEvents() {
        // "curling" is not in the catalogue, so loading fails.
        feature.accept(FiltersAction.ShowEvents(segmentId = "live", sportId = "curling"))
        awaitState("an unknown sport did not fail") { it == EventsState.FailedToLoad }
        // Loading live soccer after the failure shows that the feature recovers from FailedToLoad.
        feature.accept(FiltersAction.ShowEvents(segmentId = "live", sportId = "soccer"))
        awaitState("live soccer not loaded") { it is EventsState.Loaded }
        feature.accept(FiltersAction.FailedToLoadFilters)
        // Checked at once without waiting, which relies on Dispatchers.Unconfined handling the
        // action on the calling thread.
        assertEquals(EventsState.FailedToLoad, feature.state)
    }
}
