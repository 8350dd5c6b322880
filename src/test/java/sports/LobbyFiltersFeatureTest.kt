package sports

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import lobby.filters.LobbyFiltersFeature
import lobby.filters.LobbyFiltersFeature.LobbyFiltersAction
import lobby.filters.LobbyFiltersFeature.LobbyFiltersEvent
import lobby.filters.LobbyFiltersFeature.LobbyFiltersEvent.OnFiltersLoading.Prediction
import lobby.filters.LobbyFiltersFeature.LobbyFiltersState
import lobby.filters.LobbyFiltersFeature.LobbyFiltersState.SegmentsState
import lobby.filters.LobbyFiltersFeature.LobbyFiltersState.SegmentsState.SegmentItem
import lobby.filters.LobbyFiltersFeatureProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import pm.tech.network.MwResult
import app.store2.StoreFactory
import zalvoria.ZalvoRiaApi
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The sports lobby's filters: which sport and segment it selects from what the stand-in answers,
 * and what it tells the events and leagues sections. The feature is built as the lobby builds it
 * (the app's feature factory, the app's Retrofit API) and started once its news are observed.
 */
class LobbyFiltersFeatureTest {

    private val clients = SportsClients()
    private val api = clients.retrofit.create(ZalvoRiaApi::class.java)
    private val news = CopyOnWriteArrayList<LobbyFiltersEvent>()
    private var feature: LobbyFiltersFeature? = null

    @After
    fun stop() {
        feature?.cancel()
        clients.stop()
    }

    private fun start(sportId: String? = null, leaguesByDefault: Boolean = false): LobbyFiltersFeature =
        LobbyFiltersFeatureProvider(StoreFactory(), api).createFeature(
            leaguesByDefault = leaguesByDefault,
            sportId = sportId,
            retainState = false,
            mainContext = Dispatchers.Unconfined,
        ).also {
            feature = it
            it.observe { event -> news += event }
            it.start()
        }

    /** Waits until the segments of the selected sport are loaded (or fails after five seconds). */
    private fun LobbyFiltersFeature.awaitSegments(sportId: String? = null): LobbyFiltersState.LoadedState {
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline) {
            val state = state
            if (state is LobbyFiltersState.LoadedState && state.segmentsState is SegmentsState.LoadedSegmentsState &&
                (sportId == null || state.sportId == sportId)
            ) return state
            Thread.sleep(20)
        }
        throw AssertionError("segments not loaded: $state")
    }

    /** Waits until [expected] is the latest news (it follows the state that carries the selection). */
    private fun awaitLastNews(expected: LobbyFiltersEvent) {
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline && news.lastOrNull() != expected) Thread.sleep(20)
        assertEquals(expected, news.lastOrNull())
    }

    private fun segmentIds(state: LobbyFiltersState.LoadedState) =
        (state.segmentsState as SegmentsState.LoadedSegmentsState).items.map { it.id }

    @Test
    fun withoutAStoredSportTheLastSportAndItsFirstActiveSegmentAreSelected() {
        val sports = runBlocking { (api.getSports() as MwResult.SuccessResult).result }
        val feature = start()
        val state = feature.awaitSegments()

        assertEquals(sports.last().identifier, state.sportId)
        // Tennis has no running event: the stand-in disables "live" and marks "upcoming" active.
        assertEquals(listOf(SegmentItem.LeaguesSegmentItem.id, "today", "upcoming"), segmentIds(state))
        assertEquals("upcoming", state.selectedSegmentId)
        assertEquals(LobbyFiltersEvent.OnFiltersLoading(Prediction.EVENTS), news.first())
        awaitLastNews(LobbyFiltersEvent.OnSegmentSelected(state.sportId, "upcoming"))
    }

    @Test
    fun aStoredSportMatchesIgnoringCaseAndKeepsTheServersSpelling() {
        val state = start(sportId = "SOCCER").awaitSegments()

        assertEquals("soccer", state.sportId)
        // Soccer has running events, so "live" is enabled and active and comes first.
        assertEquals("live", state.selectedSegmentId)
        awaitLastNews(LobbyFiltersEvent.OnSegmentSelected("soccer", "live"))
    }

    @Test
    fun leaguesByDefaultSelectsTheLeaguesSegmentAndAsksForLeagues() {
        val state = start(sportId = "basketball", leaguesByDefault = true).awaitSegments()

        assertEquals(SegmentItem.LeaguesSegmentItem.id, state.selectedSegmentId)
        assertTrue(news.contains(LobbyFiltersEvent.OnFiltersLoading(Prediction.LEAGUES)))
        awaitLastNews(LobbyFiltersEvent.OnLeaguesSelected("basketball"))
    }

    @Test
    fun anotherSportDropsTheSegmentAndSelectsOneOfTheNewSport() {
        val feature = start(sportId = "soccer")
        assertEquals("live", feature.awaitSegments().selectedSegmentId)

        feature.accept(LobbyFiltersAction.SportSelectedAction("tennis"))
        val state = feature.awaitSegments(sportId = "tennis")

        // "live" is not offered for tennis, so the segment falls back to its first active one.
        assertEquals("upcoming", state.selectedSegmentId)
        awaitLastNews(LobbyFiltersEvent.OnSegmentSelected("tennis", "upcoming"))
    }

    @Test
    fun noSportWithEventsIsAnErrorAndAReloadLoadsThemOnceThereAreSome() {
        // Every event over: the stand-in lists no sport, which the lobby takes as a failure.
        val events = clients.server.sports.catalogue.events
        val statuses = events.map { it.status }
        events.forEach { it.status = 4 }
        val feature = start()
        awaitLastNews(LobbyFiltersEvent.OnFiltersError)
        assertTrue(feature.state is LobbyFiltersState.ErrorState)

        events.forEachIndexed { index, event -> event.status = statuses[index] }
        feature.accept(LobbyFiltersAction.ReloadAction)
        assertEquals("tennis", feature.awaitSegments().sportId)
    }
}
