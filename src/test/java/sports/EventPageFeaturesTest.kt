/*
 * Drives the event page's features against the HTTP server that SportsClients runs. Each test
 * builds a store or feature over a Retrofit API from clients, feeds it actions, and polls its
 * state with await until a condition holds or ten seconds pass. Every store made here adds its
 * cancel to cancels. The shared timer and ticker pace scoreboard polling and the live-update
 * intervals, so stop must cancel the stores, dispose the ticker and stop the clients after each
 * test. Results reach observers from whatever thread delivers them under Dispatchers.Unconfined,
 * which is why they are gathered in CopyOnWriteArrayList.
 */
package sports

import additional.content.api.AdditionalContentApi
import additionalcontent.AdditionalContentFeature.ContentAction
import additionalcontent.AdditionalContentFeature.ContentState
import additionalcontent.AdditionalContentFeatureProvider
import app.jalvedor.mapping.ScoreboardService
import pm.tech.core.utils.sport.domain.SportAdditionalRemoteContentType
import app.jalvedor.outcome.OutcomeOperation
import app.jalvedor.outcome.toJalvedorSelection
import app.market.row.MarketRowMapper
import app.markets.EventViewContract
import app.markets.EventViewContract.ViewState.EventLoaded
import app.markets.MarketListStateMapper
import app.markets.MarketsContract as MarketsViewContract
import app.markets.MarketsListFeatureProvider
import app.ui.model.ListItem
import bounty.button.ButtonEntityAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flowOf
import markets.groups.MarketGroupsViewModel
import markets.groups.MarketsApi
import pm.tech.block.subs.sports.market.row.data.MarketResponse
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.SideEffectActionable
import pm.tech.core.utils.sports.BellaZoConverter
import pm.tech.core.utils.sports.OddsFormatter.BellaZo
import pm.tech.core.utils.sports.OddsFormatterImpl
import app.platform.SystemClock
import app.sports.status.MatchStatus
import app.store2.StoreFactory
import countdown.CountdownTicker
import countdown.CountdownTimer
import header.Header
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import liveupdate.LiveUpdateStoreFactory
import liveupdate.MarketsContract
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import pm.tech.block.sports_event_full_v5.event_info.data.SportEventInfoResponse
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.utils.sport.domain.SportEventStatus
import scoreboard3.ScoreboardFeature
import scoreboard3.ScoreboardFeatureFactory
import scoreboard3.ScoreboardState
import sport.event.info.EventInfoApi
import sportevent2.SportEventInfoContract
import sportevent2.SportEventInfoProvider
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The event page's features against the stand-in: the event's info with the page's
 * header, its scoreboard followed by polling, and the live update countdown of its markets.
 */
class EventPageFeaturesTest {

    /**
     * JUnit 4 makes a new instance for each test method, so each test gets its own clients and
     * server.
     */
    private val clients = SportsClients()
    /**
     * One timer serves both the ticker below and the live-update store, so a test reading timer
     * sees the state its own feature put there.
     */
    private val timer = CountdownTimer(SystemClock())
    private val ticker = CountdownTicker(timer)
    /**
     * Cancel callbacks in the order the stores were made; stop runs them all before disposing the
     * ticker.
     */
    private val cancels = mutableListOf<() -> Unit>()

    @After
    fun stop() {
        cancels.forEach { it() }
        ticker.dispose()
        clients.stop()
    }

    /**
     * Calls read every 20 ms and returns the first value condition accepts. After 10 000 ms it
     * fails with what and one last read, so a slow or wrong server ends as an assertion failure
     * rather than a hang.
     */
    private fun <T> await(what: String, read: () -> T, condition: (T) -> Boolean): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            read().let { if (condition(it)) return it }
            Thread.sleep(20)
        }
        throw AssertionError("$what: ${read()}")
    }

    /**
     * Builds an event info store for eventId. Each header the store emits is appended to headers,
     * which defaults to a throwaway list when the caller does not read them.
     */
    private fun eventInfo(eventId: String, headers: MutableList<Header.HeaderModel> = mutableListOf()): SportEventInfoContract =
        SportEventInfoProvider(
            StoreFactory(), clients.retrofit.create(EventInfoApi::class.java), { headers += it },
            BehaviorConfig.WithScreen.Push(id = "open_league", screenId = "sport_league_events_screen"),
        ).createStore(Dispatchers.Unconfined, eventId).also { cancels += it::cancel }

    @Test
    fun anEventLoadsWithItsHeaderAndAnEventTheStandInDoesNotKnowIsNotFound() {
        val headers = CopyOnWriteArrayList<Header.HeaderModel>()
        // Passing the state getter as read lets await fetch the store's current state on every
        // poll.
        val loaded = await("event not loaded", eventInfo("e1", headers)::state) { it is SportEventInfoContract.State.Loaded }
        assertEquals("e1", (loaded as SportEventInfoContract.State.Loaded).eventInfo.id)
        // Exactly one header is expected, pairing the sport name with the category and tournament
        // text.
        assertEquals(listOf("Soccer" to "England. Premier League"), headers.map { it.title to it.subtitle })

        val effects = CopyOnWriteArrayList<SportEventInfoContract.Effect>()
        // The observer is attached before the error is awaited and before Reload, so no effect
        // sent after this point is lost.
        val unknown = eventInfo("e404").also { it.observe { effect -> effects += effect } }
        await("unknown event did not fail", unknown::state) { it is SportEventInfoContract.State.Error }
        // The effect is awaited only after Reload, so this checks that reloading an unknown event
        // reports it as not found.
        unknown.accept(SportEventInfoContract.Intent.Reload)
        await("a 404 is not 'not found'", { effects.toList() }) { SportEventInfoContract.Effect.ErrorEffect.EventNotFounded in it }
        // Read after the await, so the presence of EventNotFounded and the absence of Unknown are
        // judged on the same collected effects.
        assertFalse(SportEventInfoContract.Effect.ErrorEffect.Unknown in effects)
    }

    @Test
    fun aMatchsStatisticsLoadTheStandInsWidgetAndAnEventWithoutThemIsAnError() {
        val provider = AdditionalContentFeatureProvider(StoreFactory(), clients.retrofit.create(AdditionalContentApi::class.java), SystemClock())
        // Each call makes a new feature and at once sets the statistics content type on it; the
        // caller then awaits its state.
        fun statistics(eventId: String) = provider.createFeature(Dispatchers.Unconfined, eventId).also { cancels += it::cancel }
            .also { it.accept(ContentAction.SetContentInfo(SportAdditionalRemoteContentType("statistics"))) }
        val loaded = await("statistics not loaded", statistics("e1")::state) { it is ContentState.Loaded }
        // Only the end of the link is checked (the widget path followed by the event id), so any
        // host passes.
        assertTrue((loaded as ContentState.Loaded).webContent.link.endsWith("/widgets/statistics/e1"))
        // According to the failure message e8 is a tennis match; its statistics must end in
        // ContentState.Error.
        await("a tennis match has statistics", statistics("e8")::state) { it is ContentState.Error }
    }

    @Test
    fun theScoreboardFollowsTheStandInOnceTheEventIsLoaded() {
        // The scoreboard needs a loaded event info, so the event is loaded first and its eventInfo
        // is handed over with SetLoaded.
        val info = await("event not loaded", eventInfo("e1")::state) { it is SportEventInfoContract.State.Loaded }
        // The poller is built on the shared ticker, so timer paces its requests.
        val poller = app.jalvedor.mapping.ScoreboardFeature(clients.retrofit.create(ScoreboardService::class.java), ticker)
        val scoreboard = ScoreboardFeatureFactory(StoreFactory(), poller).createFeature(Dispatchers.Unconfined).also { cancels += it::cancel }
        val news = CopyOnWriteArrayList<ScoreboardFeature.Event>()
        scoreboard.observe { news += it }
        scoreboard.accept(ScoreboardFeature.Command.SetLoaded((info as SportEventInfoContract.State.Loaded).eventInfo))
        // Gives eventPhase only for a Processing state whose scoreboard is Loaded; any other state
        // gives null, which never equals a MatchStatus.
        fun phase(state: ScoreboardFeature.News) = ((state as? ScoreboardFeature.News.Processing)?.scoreboard as? ScoreboardState.Loaded)?.eventPhase
        await("scoreboard not loaded", scoreboard::state) { phase(it) == MatchStatus.LIVE }

        // Changes the served event in place; the scoreboard learns of FINISHED only through a
        // later poll.
        clients.server.sports.catalogue.event("e1")!!.status = SportEventStatus.FINISHED.value
        timer.isPositionReached(1_000)
        timer.setMuted(true)
        await("the finished event did not reach the scoreboard", scoreboard::state) { phase(it) == MatchStatus.FINISHED }
        // Besides the state, an EventStatusChanged with FINISHED must reach the observer; toList
        // takes a snapshot so the check does not read while news is being appended.
        await("the finished status was not posted", { news.toList() }) { ScoreboardFeature.Event.EventStatusChanged(SportEventStatus.FINISHED) in it }
    }

    @Test
    fun loadedMarketsArePolledAtTheIntervalOfTheEventsPhaseAndNotOnceItIsOver() {
        // Prematch polls every 5 000 ms and live every 2 000 ms; these are the only two intervals
        // the store is given.
        val store = LiveUpdateStoreFactory(StoreFactory(), timer)
            .createStore(Dispatchers.Unconfined, MarketsContract.Args(prematchIntervalMs = 5_000, liveIntervalMs = 2_000))
            .also { cancels += it::cancel }
        // Reads the first value of the timer's state flow synchronously through runBlocking.
        fun interval() = runBlocking { timer.state.first() }

        // Each assertion follows its accept directly, relying on Unconfined to handle the action
        // before accept returns.
        store.accept(MarketsContract.MarketsEvent.EventStatusChanged(SportEventStatus.CREATED))
        store.accept(MarketsContract.MarketsEvent.MarketsLoaded)
        assertTrue(timer.isPlaying)
        // A CREATED event counts as prematch. Above 2 000 only tells the interval apart from the
        // live value of 2 000.
        assertTrue(interval() > 2_000L)

        store.accept(MarketsContract.MarketsEvent.EventStatusChanged(SportEventStatus.STARTED))
        assertTrue(timer.isPlaying)
        // STARTED switches to the live interval, at most 2 000 ms, and the timer keeps playing.
        assertTrue(interval() <= 2_000L)

        store.accept(MarketsContract.MarketsEvent.EventStatusChanged(SportEventStatus.FINISHED))
        // A finished event stops the timer altogether.
        assertFalse(timer.isPlaying)
    }

    @Test
    fun anEventsMarketsLoadByGroupAndEachShownOutcomeLeadsBackToItsOwnSelectionForTheSlip() {
        val api = clients.retrofit.create(MarketsApi::class.java)
        // The groups view model uses the same MarketsApi and the shared ticker.
        val markets = MarketsListFeatureProvider(StoreFactory(), api, MarketGroupsViewModel(api, ticker))
            .createFeature(emptySet(), Dispatchers.Unconfined).also { cancels += it::cancel }
        // filter gives the loaded filter of an EventLoaded state, or null otherwise.
        fun filter(state: EventViewContract.ViewState) = (state as? EventLoaded)?.filter as? EventLoaded.FilterState.Loaded
        // shown lists the market ids only while the filter's market list is Loaded, so null means
        // the markets are not loaded yet.
        fun shown(state: EventViewContract.ViewState) = (filter(state)?.markets as? EventLoaded.MarketListState.Loaded)
            ?.currMarkets?.map { (it as MarketResponse).id }

        markets.accept(EventViewContract.Action.EventLoaded("e1", "soccer", SportEventStatus.STARTED))
        val all = await("markets not loaded", markets::state) { shown(it) != null }
        // Before any selection the selected group is all.
        assertEquals("all", all.selectedMarketGroupId)
        val groups = filter(all)!!.items.map { it.id }
        // Groups are selected by their index in the filter items, so the index of totals is looked
        // up in the loaded list.
        markets.accept(EventViewContract.Action.SelectMarketGroup(groups.indexOf("totals")))
        // Waiting for both the new group id and a loaded list skips the moment when the group is
        // already selected but its markets are still loading.
        val totals = await("the group's markets not loaded", markets::state) { it.selectedMarketGroupId == "totals" && shown(it) != null }
        // In e1, the totals group holds the single market e1-m18.
        assertEquals(listOf("e1-m18"), shown(totals))

        // The page's outcome cells carry the path the presenter turns back into the slip's selection.
        val decimal = object : BellaZoConverter {
            // The converter keeps odds decimal: updateFormat ignores any new format and
            // observeFormat only ever emits DECIMAL.
            override suspend fun updateFormat(format: BellaZo) = Unit
            override fun observeFormat() = flowOf(BellaZo.DECIMAL)
        }
        // One side-effect config fills all five mapper params; this test reads only outcome cells.
        val state = SideEffectActionable("Title", "Message", ButtonConfig.Default("retry", "Try again"))
        // The mapper is given the all-group state captured earlier, not the totals state, together
        // with an empty OutcomeOperation state.
        val view = MarketListStateMapper(
            MarketListStateMapper.Params(state, state, state, state, state),
            MarketRowMapper(3_000L, OddsFormatterImpl(decimal, BellaZo.DECIMAL, CoroutineScope(Dispatchers.Unconfined))),
            SystemClock(), ButtonEntityAdapter(EventRowsFixture(CoroutineScope(Dispatchers.Unconfined)).images),
        ).map(all, OutcomeOperation.State())
        // These are the raw market responses of that same state, in which toJalvedorSelection
        // searches by path.
        val responses = (filter(all)!!.markets as EventLoaded.MarketListState.Loaded).currMarkets.map { it as MarketResponse }
        val cells = (view.marketList as MarketsViewContract.ViewState.MarketListState.Loaded).marketItems
            .flatMap { it.rows }.flatMap { it.cells }.filterIsInstance<ListItem.Outcome>()
        // The list must have more than three cells, so the loop below cannot pass on a nearly
        // empty list.
        assertTrue(cells.size > 3)
        // Each cell's path must resolve within the responses to a selection whose oldId equals the
        // cell's own id. A null path throws at the !! operator.
        cells.forEach { assertEquals(it.id.id, responses.toJalvedorSelection(it.id.path!!)?.oldId) }

        // Once the event finishes, the filter is the EVENT_FINISHED error, read at once with no
        // await.
        markets.accept(EventViewContract.Action.EventStatusChanged(SportEventStatus.FINISHED))
        assertEquals(
            EventLoaded.FilterState.Error(EventLoaded.FilterState.Error.FilterErrorReason.EVENT_FINISHED),
            (markets.state as EventLoaded).filter,
        )
    }

    @Test
    fun theMarketsOfAnEventTheStandInDoesNotKnowFailToLoad() {
        val api = clients.retrofit.create(MarketsApi::class.java)
        val markets = MarketsListFeatureProvider(StoreFactory(), api, MarketGroupsViewModel(api, ticker))
            .createFeature(emptySet(), Dispatchers.Unconfined).also { cancels += it::cancel }
        // An unknown event's markets end in the UNKNOWN filter error, matched by equality against
        // a new Error value.
        markets.accept(EventViewContract.Action.EventLoaded("e404", "soccer", SportEventStatus.CREATED))
        await("unknown event's markets did not fail", markets::state) {
            (it as? EventLoaded)?.filter == EventLoaded.FilterState.Error(EventLoaded.FilterState.Error.FilterErrorReason.UNKNOWN)
        }
    }
}
