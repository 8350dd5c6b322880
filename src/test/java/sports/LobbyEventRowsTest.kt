/*
 * Checks MarketRowPresenter, which turns the lobby events state and the outcome processing state
 * into the list's result. liveSoccer fetches up to 20 prioritized live soccer events and fails if
 * the call did not succeed. The loaded test fetches twice around a score change, so the presenter
 * can compare the newer events with the previous round.
 */
package sports

import app.jalvedor.outcome.OutcomeOperation
import app.lobby.MarketRowPresenter
import app.platform.SystemClock
import app.scoreboard.state.ScoreboardState
import app.torteza.EventMarkets
import app.ui.model.ListItem.Outcome
import app.ui.model.ListItem.Outcome.Price.PriceChange.Status
import bounty.button.ButtonEntityAdapter
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import lobby.events.LobbyEventsFeature
import lobby.events.SportsEventsFeature
import lobby.network.PrioritizedEventsApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.SideEffectActionable
import pm.tech.network.MwResult

/**
 * What the lobby's event list shows for each state of its events: a placeholder while
 * loading, the configured error or empty state with a retry, and otherwise one row per market of
 * each event, with its scoreboard and its odds against the last round.
 */
class LobbyEventRowsTest {

    private val clients = SportsClients()
    private val scope = MainScope()
    private val fixture = EventRowsFixture(scope)
    private val error = SideEffectActionable("Something went wrong", "Could not load the events.", ButtonConfig.Default("retry", "Try again"))
    private val empty = SideEffectActionable("No events", "There are no events for this sport now.", ButtonConfig.Default("empty", "Refresh"))
    private val rows = MarketRowPresenter(
        MarketRowPresenter.Params(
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

    private fun liveSoccer() = runBlocking {
        (clients.retrofit.create(PrioritizedEventsApi::class.java).getPrioritizedEvents("soccer", "live", 20) as MwResult.SuccessResult).result
    }

    @Test
    fun loadingFailedAndEmptyEventsShowTheirStates() {
        val outcomes = OutcomeOperation.State()
        // Idle gives no result at all, and Loading gives Loading(false).
        assertNull(rows.createResult(LobbyEventsFeature.State.Idle, outcomes))
        assertEquals(SportsEventsFeature.State.Loading(false), rows.createResult(LobbyEventsFeature.State.Loading, outcomes))

        val failed = rows.createResult(LobbyEventsFeature.State.FailedToLoad, outcomes) as SportsEventsFeature.State.Error
        assertEquals(SportsEventsFeature.State.Error.ErrorType.ERROR, failed.type)
        // A failed load takes its title and message from the error config and offers retry.
        assertEquals(listOf(error.title, error.message), listOf(failed.title, failed.message))
        assertEquals(SportsEventsFeature.Action.SideEffect.OnRetryClick, failed.sideEffectEvent)

        // Loaded with no events gives EMPTY_RESULT, titled from the empty config; the null stands
        // where the previous round goes.
        val none = rows.createResult(LobbyEventsFeature.State.Loaded("soccer", emptyList(), null), outcomes) as SportsEventsFeature.State.Error
        assertEquals(SportsEventsFeature.State.Error.ErrorType.EMPTY_RESULT, none.type)
        assertEquals(empty.title, none.title)
    }

    @Test
    fun eachEventGetsItsScoreboardAndItsOddsMovesAgainstTheLastRound() {
        val before = liveSoccer()
        // Chelsea equalise and score again: Arsenal's win gets dearer in the next round.
        clients.server.sports.catalogue.event("e1")!!.awayScore = 2
        val after = liveSoccer()
        val shown = rows.createResult(
            LobbyEventsFeature.State.Loaded("soccer", after, before),
            OutcomeOperation.State(oldOutcomeIdsProcessing = setOf("o1")),
        ) as SportsEventsFeature.State.Loaded

        assertEquals("More bets", shown.moreBetsTitle)
        // Events keep the fetched order, taken across all groups.
        assertEquals(after.flatMap { group -> group.events.map { it.id } }, shown.events.map { it.eventId })
        val arsenal = shown.events.single { it.eventId == "e1" }
        val board = arsenal.scoreboard as ScoreboardState.Loaded
        assertEquals(listOf("Arsenal", "Chelsea"), board.competitors.map { it.name })
        assertTrue(board.isLive)
        // single requires e1 to have exactly one market row; its first cell is the home outcome.
        val home = ((arsenal.markets as EventMarkets.Loaded).items.single().first()) as Outcome
        // The home price rose against the previous round, so its change has a timed Increased
        // status.
        assertTrue(home.price.priceChange.status is Status.TimedStatus.Increased)
        assertEquals(Outcome.State.Enabled(processing = true), home.state)
    }
}
