/*
 * Turns lobby event state and outcome selection state into the sports events screen state.
 * createResult branches on the event state. Idle yields null, while Loading, FailedToLoad and an
 * empty Loaded yield fixed placeholders built from Params. A non-empty Loaded goes to
 * buildEventRows, which flattens every group's events, and each event's markets, into one
 * immutable list of rows made by MarketFactory. Within one build, the selected ids and the odds
 * map are lazy values shared by the callbacks of every row, so each is computed at most once and
 * only if a row asks for it.
 */
package app.lobby

import app.jalvedor.outcome.OutcomeOperation
import app.platform.Clock
import app.scoreboard.state.ScoreboardInput
import app.ui.model.ListItem
import bounty.button.ButtonEntityAdapter
import kotlinx.collections.immutable.toImmutableList
import lobby.events.LobbyEventsFeature
import lobby.events.SportsEventsFeature
import market.MarketFactory
import pm.tech.block.subs.sports.market.row.data.MarketOutcomeMapper
import pm.tech.block.subs.sports.market.row.data.MarketResponse
import pm.tech.block.subs.sports.market.row.data.MarketResponse.OutcomeOdd
import pm.tech.core.sdui.config.block.SideEffectActionable

/**
 * Turns the lobby events state and the jalvedor outcome state into the sports events screen state.
 */
class MarketRowPresenter(
    private val params: Params,
    private val timeProvider: Clock,
    private val buttonAdapter: ButtonEntityAdapter,
) : LobbyResultFactory {

    /**
     * Screen-level settings: the row factory, the "more bets" title, the visuals for the error and
     * empty states, and whether competitor images are shown.
     */
    data class Params(
        val sportEventAdapter: MarketFactory,
        val moreBetsTitle: String,
        val errorState: SideEffectActionable,
        val emptyState: SideEffectActionable,
        val showCompetitorsImages: Boolean,
    )

    override fun createResult(
        eventsState: LobbyEventsFeature.State,
        outcomesState: OutcomeOperation.State,
    ): SportsEventsFeature.State? = when (eventsState) {

        /**
         * An idle state produces no screen state at all.
         */
        LobbyEventsFeature.State.Idle -> null

        is LobbyEventsFeature.State.Loading ->
            SportsEventsFeature.State.Loading(params.showCompetitorsImages)

        is LobbyEventsFeature.State.FailedToLoad -> {
            // The error screen takes its title, message and button from errorState and offers a
            // retry action.
            val visualState = params.errorState
            SportsEventsFeature.State.Error(
                type = SportsEventsFeature.State.Error.ErrorType.ERROR,
                title = visualState.title,
                message = visualState.message,
                buttonEntity = buttonAdapter.adapt(visualState.button),
                sideEffectEvent = SportsEventsFeature.Action.SideEffect.OnRetryClick,
            )
        }

        is LobbyEventsFeature.State.Loaded ->
            if (eventsState.currEvents.isEmpty()) {
                // An empty result reuses the Error state with EMPTY_RESULT and the same retry
                // action, but takes its text and button from emptyState.
                val visualState = params.emptyState
                SportsEventsFeature.State.Error(
                    type = SportsEventsFeature.State.Error.ErrorType.EMPTY_RESULT,
                    title = visualState.title,
                    message = visualState.message,
                    buttonEntity = buttonAdapter.adapt(visualState.button),
                    sideEffectEvent = SportsEventsFeature.Action.SideEffect.OnRetryClick,
                )
            } else {
                buildEventRows(
                    loaded = eventsState,
                    outcomesState = outcomesState,
                )
            }
    }

    private fun buildEventRows(
        loaded: LobbyEventsFeature.State.Loaded,
        outcomesState: OutcomeOperation.State,
    ): SportsEventsFeature.State.Loaded {

        // The time is read once, so every row in this build gets the same startAtMillis.
        val time = timeProvider.currentTimeMillis()

        // Deferred so that selectedOutcomeIds is read only when some row first checks selection,
        // then shared by all rows. Kotlin's default lazy is synchronized.
        val selectedIdsLazy = lazy {
            outcomeIdsOf(outcomesState)
        }

        // Flattening all events into an odds map is costly, so it runs only if some row calls
        // getOutcomeOdd, and then once.
        val oddsMapLazy = lazy {
            oddsMapOf(loaded)
        }

        // Row order follows group, then event, then market. For example, one group whose single
        // event has three markets, followed by a group whose event has none, gives 3 + 1 = 4 rows.
        val flattenedRows = loaded.currEvents.withIndex().flatMap { (marketIndex, market) ->
            market.events.withIndex().flatMap { (eventIndex, event) ->
                if (event.markets.isEmpty()) {
                    // No market data - use loaded state without badges
                    listOf(
                        params.sportEventAdapter.createMarket(
                            input = ScoreboardInput.Loaded(
                                showCompetitorsImages = params.showCompetitorsImages,
                                sportId = event.sportId,
                                scoreboardResponse = event.scoreboard,
                                category = market.category,
                                tournament = market.tournament,
                                competitors = event.competitors,
                                startTime = event.startsAt,
                                eventPhase = event.status.asPhaseStatus(),
                                badges = emptyList(),
                            ),
                            eventId = event.id,
                            startAtMillis = time,
                        )
                    )
                } else event.markets.mapIndexed { marketIdx, eventMarket ->
                    val badges = if (eventMarket.isBoosted) {
                        // A boosted market is the only case that gets a badge; non-boosted markets
                        // get an empty list.
                        listOf(ScoreboardInput.Loaded.Badge.Boosted)
                    } else {
                        emptyList()
                    }

                    // Rows built with markets get callbacks instead of precomputed flags, so
                    // selection, update and odd lookups happen per outcome and only when asked.
                    params.sportEventAdapter.createMarketWithCallbacks(
                        input = ScoreboardInput.Loaded(
                            showCompetitorsImages = params.showCompetitorsImages,
                            sportId = event.sportId,
                            scoreboardResponse = event.scoreboard,
                            category = market.category,
                            tournament = market.tournament,
                            competitors = event.competitors,
                            startTime = event.startsAt,
                            eventPhase = event.status.asPhaseStatus(),
                            badges = badges,
                        ),
                        eventId = event.id,
                        startAtMillis = time,
                        isBoosted = eventMarket.isBoosted,
                        isOutcomeSelected = { outcomeId ->
                            isOutcomeSelected(
                                selectedIdsLazy = selectedIdsLazy,
                                outcomeId = outcomeId,
                            )
                        },
                        isOutcomeUpdated = { outcomeId ->
                            isOutcomeListed(
                                state = outcomesState,
                                outcomeId = outcomeId,
                            )
                        },
                        getOutcomeOdd = OutcomeOddFunction(oddsMapLazy),
                        eventMarket = eventMarket,
                        marketIdentifier = ListItem.Outcome.Id.Builder(marketIndex, eventIndex)
                            .setMarketIndex(marketIdx),
                    )
                }
            }
        }

        // Converted to an immutable list for the Loaded state.
        val newPagedData = flattenedRows.toImmutableList()

        return SportsEventsFeature.State.Loaded(
            moreBetsTitle = params.moreBetsTitle,
            events = newPagedData
        )
    }

    companion object {

        @JvmStatic
        private fun outcomeIdsOf(outcomesState: OutcomeOperation.State): List<String> {
            return outcomesState.selectedOutcomeIds
        }

        @JvmStatic
        private fun unwrapList(source: Lazy<List<String>>): List<String> {
            return source.value
        }

        @JvmStatic
        private fun oddsMapOf(loaded: LobbyEventsFeature.State.Loaded): Map<String, OutcomeOdd> {
            // The unchecked cast assumes flattenEvents returns MarketResponse elements. If that
            // does not hold, the failure surfaces later, when elements are read as MarketResponse.
            @Suppress("UNCHECKED_CAST")
            val flattenedOdds = LobbyEventFlattener.flattenEvents(loaded) as List<MarketResponse>
            return MarketOutcomeMapper.toOutcomeOdds(flattenedOdds)
        }

        /**
         * Public so that OutcomeOddFunction can reach it. Reading it forces the lazy map on first
         * use.
         */
        fun oddsMap(source: Lazy<Map<String, OutcomeOdd>>): Map<String, OutcomeOdd> {
            return unwrapMap(source)
        }

        @JvmStatic
        private fun unwrapMap(source: Lazy<Map<String, OutcomeOdd>>): Map<String, OutcomeOdd> {
            return source.value
        }

        @JvmStatic
        private fun isOutcomeSelected(
            selectedIdsLazy: Lazy<List<String>>,
            outcomeId: String,
        ): Boolean {
            val selectedIds = unwrapList(selectedIdsLazy)
            // This is a linear scan of the selected id list on each call.
            return outcomeId in selectedIds
        }

        @JvmStatic
        private fun isOutcomeListed(
            state: OutcomeOperation.State,
            outcomeId: String,
        ): Boolean {
            // An outcome counts as updated when its id is among oldOutcomeIdsProcessing. This
            // backs the rows' isOutcomeUpdated callback.
            return outcomeId in state.oldOutcomeIdsProcessing
        }
    }
}
