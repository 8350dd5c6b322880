/*
 * Checks JalsaTroBlockMapper, which turns the league events state and the outcome processing state
 * into what the league list shows. The error and empty configs differ so the tests can tell which
 * one a state picks. Loaded events are fetched from the server through JalsaTroApi, and after each
 * test the fixture's scope is cancelled and the clients are stopped.
 */
package sports

import app.jalsatro.JalsaTroApi
import app.jalvedor.outcome.OutcomeOperation
import app.platform.SystemClock
import app.sports.events.JalsaTroBlockMapper
import bounty.button.ButtonEntityAdapter
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import pm.tech.block.sports_league_events.JalsaTroContract
import pm.tech.block.sports_league_events.JalsaTroFeature.State
import pm.tech.block.sports_league_events.api.JalsaTroRequest
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.SideEffectActionable
import pm.tech.network.MwResult

/**
 * What a league's list shows for each state of its events: a failed load offers a retry,
 * an empty league offers the view-all action instead, and a loaded league gives its events' rows,
 * with the load-more row only while more pages may come.
 */
class LeagueEventRowsTest {

    private val clients = SportsClients()
    private val scope = MainScope()
    private val fixture = EventRowsFixture(scope)
    private val error = SideEffectActionable("Something went wrong", "Could not load the events.", ButtonConfig.Default("retry", "Try again"))
    private val empty = SideEffectActionable("No events", "There are no events in this league now.", ButtonConfig.Default("empty", "Refresh"))
    private val rows = JalsaTroBlockMapper(
        JalsaTroBlockMapper.Params(
            sportEventAdapter = fixture.sportEventAdapter,
            moreBetsTitle = "More bets",
            errorState = error,
            emptyState = empty,
            showCompetitorsImages = false,
        ),
        SystemClock(),
        ButtonEntityAdapter(fixture.images),
    )

    @After
    fun stop() {
        scope.cancel()
        clients.stop()
    }

    @Test
    fun aFailedLeagueOffersARetryAndAnEmptyOneTheViewAllAction() {
        val outcomes = OutcomeOperation.State()
        // State.Error maps to the ERROR type with the retry side effect.
        val failed = rows.mapState(State.Error, outcomes) as JalsaTroContract.State.Error
        assertEquals(JalsaTroContract.State.Error.ErrorType.ERROR, failed.type)
        assertEquals(JalsaTroContract.Action.SideEffect.OnRetryClick, failed.sideEffectEvent)

        // A Loaded state with no events and Finish status still maps to an Error, of type EMPTY,
        // titled from the empty config and carrying the view-all side effect.
        val none = rows.mapState(State.Loaded(emptyList(), null, State.Loaded.Status.Finish), outcomes) as JalsaTroContract.State.Error
        assertEquals(JalsaTroContract.State.Error.ErrorType.EMPTY, none.type)
        assertEquals(empty.title, none.title)
        assertEquals(JalsaTroContract.Action.SideEffect.OnViewAllClick, none.sideEffectEvent)
    }

    @Test
    fun aLoadedLeagueShowsItsEventsAndTheLoadMoreRowOnlyWhileMorePagesMayCome() {
        // Fetches page 1 of up to 20 prematch soccer events in t-epl; the cast fails if the call
        // did not succeed.
        val league = runBlocking {
            (clients.retrofit.create(JalsaTroApi::class.java)
                .fetchJalsaTro("soccer", JalsaTroRequest(listOf("t-epl"), "prematch", 20, 1)) as MwResult.SuccessResult).result
        }
        val outcomes = OutcomeOperation.State()
        val complete = rows.mapState(State.Loaded(league.events, null, State.Loaded.Status.Finish), outcomes) as JalsaTroContract.State.Loaded
        // distinct allows an event to give several rows; only which events appear, and in what
        // order, is checked.
        assertEquals(listOf("e1", "e2"), complete.events.map { it.eventId }.distinct())
        assertEquals("More bets", complete.moreBetsTitle)
        // With Finish status there is no load-more row.
        assertFalse(complete.isLoadingNext)

        // InProgress with processing set turns isLoadingNext on, so the load-more row is shown.
        val paging = rows.mapState(State.Loaded(league.events, null, State.Loaded.Status.InProgress(isProcessing = true)), outcomes)
        assertTrue((paging as JalsaTroContract.State.Loaded).isLoadingNext)
    }
}
