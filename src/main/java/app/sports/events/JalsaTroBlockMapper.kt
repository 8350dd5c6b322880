/*
 * Turns the league-events feature state and the outcome-selection state into the block's UI
 * contract state. mapState chooses loading, error, empty or loaded, and only the loaded path runs
 * buildLoadedState. That function flattens every league's events into one list of market rows
 * built by the Params factory. Selected outcome ids and the odds lookup are built lazily inside
 * the row callbacks, so each is computed at most once and only if a row asks for it.
 */
package app.sports.events

import app.jalvedor.outcome.OutcomeOperation
import app.platform.Clock as TimeProvider
import app.scoreboard.state.ScoreboardInput
import app.ui.model.ListItem
import bounty.button.ButtonEntityAdapter
import kotlinx.collections.immutable.toImmutableList
import market.MarketFactory
import pm.tech.block.sports_league_events.JalsaTroContract
import pm.tech.block.sports_league_events.JalsaTroFeature
import pm.tech.block.subs.sports.market.row.data.MarketOutcomeMapper
import pm.tech.block.subs.sports.market.row.data.MarketResponse
import pm.tech.core.sdui.config.block.SideEffectActionable

class JalsaTroBlockMapper(
    private val params: Params,
    private val timeProvider: TimeProvider,
    private val buttonAdapter: ButtonEntityAdapter,
) : StateMapper {

    /**
     * Per-block configuration: the market factory, texts, and the two side-effect configs whose
     * title, message and button fill the error and empty screens.
     */
    data class Params(
        val sportEventAdapter: MarketFactory,
        val moreBetsTitle: String,
        val errorState: SideEffectActionable,
        val emptyState: SideEffectActionable,
        val showCompetitorsImages: Boolean,
    )

    /**
     * Only the Loaded branch reads outcomesState; the other branches depend on params alone.
     */
    override fun mapState(
        eventsState: JalsaTroFeature.State,
        outcomesState: OutcomeOperation.State,
    ) = when (eventsState) {
        JalsaTroFeature.State.Loading -> {
            JalsaTroContract.State.Loading(
                params.showCompetitorsImages,
            )
        }

        /**
         * A feature error maps to type ERROR with the retry side effect. The empty case below
         * reuses the same Error state with type EMPTY and the view-all side effect.
         */
        JalsaTroFeature.State.Error -> {
            JalsaTroContract.State.Error(
                type = JalsaTroContract.State.Error.ErrorType.ERROR,
                title = params.errorState.title,
                message = params.errorState.message,
                buttonEntity = buttonAdapter.adapt(params.errorState.button),
                sideEffectEvent = JalsaTroContract.Action.SideEffect.OnRetryClick,
            )
        }

        is JalsaTroFeature.State.Loaded -> {
            // Only an empty league list counts as empty here; leagues that are present but hold no
            // events still go to buildLoadedState.
            if (eventsState.currEvents.isEmpty()) {
                JalsaTroContract.State.Error(
                    type = JalsaTroContract.State.Error.ErrorType.EMPTY,
                    title = params.emptyState.title,
                    message = params.emptyState.message,
                    buttonEntity = buttonAdapter.adapt(params.emptyState.button),
                    sideEffectEvent = JalsaTroContract.Action.SideEffect.OnViewAllClick,
                )
            } else {
                buildLoadedState(
                    eventState = eventsState,
                    outcomeState = outcomesState,
                )
            }
        }
    }

    private fun buildLoadedState(
        eventState: JalsaTroFeature.State.Loaded,
        outcomeState: OutcomeOperation.State,
    ): JalsaTroContract.State.Loaded {
        // Read once, so every market built in this mapping gets the same start timestamp.
        val currentTimeInMillis = timeProvider.currentTimeMillis()
        // Deferred until the first isOutcomeSelected call; the value is then reused by every row
        // of this state.
        val outcomeIds = lazy { getOutcomeIds(outcomeState) }
        // Odds for all markets of all leagues, built at most once and only if some row calls
        // getOutcomeOdd.
        val oddsMap = lazy { buildOddsMap(eventState) }

        // Rows are ordered by league, then event, then market. For example, league A with one
        // market-less event and one 3-market event, plus league B with one 1-market event, gives 1
        // + 3 + 1 = 5 rows.
        return JalsaTroContract.State.Loaded(
            showCompetitorsImages = params.showCompetitorsImages,
            moreBetsTitle = params.moreBetsTitle,
            events = eventState.currEvents.mapIndexed { leagueIndex, league ->
                league.events.mapIndexed { eventIndex, event ->
                    val input = { badges: List<ScoreboardInput.Loaded.Badge> ->
                        ScoreboardInput.Loaded(
                            showCompetitorsImages = params.showCompetitorsImages,
                            sportId = event.sportId,
                            scoreboardResponse = event.scoreboard,
                            category = league.category,
                            tournament = league.tournament,
                            competitors = event.competitors,
                            startTime = event.startsAt,
                            eventPhase = event.status.asPhaseStatus(),
                            badges = badges,
                        )
                    }
                    // An event without markets still yields exactly one row, built by createMarket
                    // with no badges and no outcome callbacks.
                    if (event.markets.isEmpty()) {
                        listOf(
                            params.sportEventAdapter.createMarket(input(emptyList()), event.id, currentTimeInMillis),
                        )
                    } else {
                        // Each market gets its own row, and a boosted market adds the Boosted
                        // badge to its scoreboard input. The identifier encodes the league, event
                        // and market indexes. isOutcomeUpdated reads oldOutcomeIdsProcessing
                        // directly rather than through a lazy.
                        event.markets.mapIndexed { marketIndex, marketBlock ->
                            params.sportEventAdapter.createMarketWithCallbacks(
                                input = input(if (marketBlock.isBoosted) listOf(ScoreboardInput.Loaded.Badge.Boosted) else emptyList()),
                                eventId = event.id,
                                startAtMillis = currentTimeInMillis,
                                isBoosted = marketBlock.isBoosted,
                                isOutcomeSelected = { outcomeId -> outcomeId in unwrapOutcomeList(outcomeIds) },
                                isOutcomeUpdated = { outcomeId -> outcomeId in outcomeState.oldOutcomeIdsProcessing },
                                getOutcomeOdd = { outcomeId -> getOddsMap(oddsMap)[outcomeId] },
                                eventMarket = marketBlock,
                                marketIdentifier = ListItem.Outcome.Id.Builder(leagueIndex, eventIndex).setMarketIndex(marketIndex),
                            )
                        }
                    }
                }.flatten()
            }.flatten().toImmutableList(),
            isLoadingNext = eventState.status.isInProgress,
        )
    }

    private companion object {
        /**
         * Forces the odds lazy through unwrapOddsMap; looking up an outcome id that is not in the
         * map gives null.
         */
        fun getOddsMap(
            oddsMap: Lazy<Map<String, MarketResponse.OutcomeOdd>>,
        ) = unwrapOddsMap(oddsMap)

        fun getOutcomeIds(
            state: OutcomeOperation.State,
        ) = state.selectedOutcomeIds

        fun unwrapOutcomeList(outcomeIds: Lazy<List<String>>) = outcomeIds.value

        /**
         * Flattens leagues to events to markets and hands them all to MarketOutcomeMapper, which
         * returns odds keyed by outcome id.
         */
        fun buildOddsMap(state: JalsaTroFeature.State.Loaded): Map<String, MarketResponse.OutcomeOdd> {
            return MarketOutcomeMapper.toOutcomeOdds(state.currEvents.flatMap { it.events }.flatMap { it.markets })
        }

        fun unwrapOddsMap(oddsMap: Lazy<Map<String, MarketResponse.OutcomeOdd>>): Map<String, MarketResponse.OutcomeOdd> {
            return oddsMap.value
        }
    }
}
