package app.sports.events

import app.jalvedor.outcome.OutcomeOperation
import app.platform.TimeProvider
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

/**
 * Maps the league feature state together with the bet-slip selection state into the block's
 * contract state.
 */
class JalsaTroBlockMapper(
    private val params: Params,
    private val timeProvider: TimeProvider,
    private val buttonAdapter: ButtonEntityAdapter,
) : StateMapper {

    data class Params(
        val sportEventAdapter: MarketFactory,
        val moreBetsTitle: String,
        val errorState: SideEffectActionable,
        val emptyState: SideEffectActionable,
        val showCompetitorsImages: Boolean,
    )

    override fun mapState(
        eventsState: JalsaTroFeature.State,
        outcomesState: OutcomeOperation.State,
    ) = when (eventsState) {
        is JalsaTroFeature.State.LoadingState -> {
            JalsaTroContract.State.Loading(
                params.showCompetitorsImages,
            )
        }

        is JalsaTroFeature.State.ErrorState -> {
            JalsaTroContract.State.Error(
                errorType = JalsaTroContract.State.Error.ErrorType.ERROR,
                title = params.errorState.title,
                message = params.errorState.message,
                button = buttonAdapter.adapt(params.errorState.button),
                action = JalsaTroContract.Action.SideEffect.OnRetryClick,
            )
        }

        is JalsaTroFeature.State.LoadedState -> {
            // Emptiness is checked on the league list only. The empty state offers ViewAllClick,
            // whereas the error state offers a retry.
            if (eventsState.currEvents.isEmpty()) {
                JalsaTroContract.State.Error(
                    errorType = JalsaTroContract.State.Error.ErrorType.EMPTY,
                    title = params.emptyState.title,
                    message = params.emptyState.message,
                    button = buttonAdapter.adapt(params.emptyState.button),
                    action = JalsaTroContract.Action.SideEffect.ViewAllClick,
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
        eventState: JalsaTroFeature.State.LoadedState,
        outcomeState: OutcomeOperation.State,
    ): JalsaTroContract.State.Loaded {
        // Read once, so every item built in this pass shares the same timestamp.
        val currentTimeInMillis = timeProvider.currentTimeMillis()
        // Lazy, so the selected ids and the odds map are built at most once per pass. They are
        // built only if some outcome callback actually asks for them, and are then shared by all
        // markets.
        val outcomeIds = lazy { getOutcomeIds(outcomeState) }
        val oddsMap = lazy { buildOddsMap(eventState) }

        return JalsaTroContract.State.Loaded(
            showCompetitorsImages = params.showCompetitorsImages,
            moreBetsTitle = params.moreBetsTitle,
            items = eventState.currEvents.mapIndexed { leagueIndex, league ->
                league.events.mapIndexed { eventIndex, event ->
                    if (event.markets.isEmpty()) {
                        // An event without market blocks still yields exactly one item. It has no
                        // badges and no selection, loading or odds callbacks.
                        listOf(
                            params.sportEventAdapter.createMarket(
                                input = ScoreboardInput.Loaded(
                                    showCompetitorsImages = params.showCompetitorsImages,
                                    competitors = event.competitors,
                                    status = event.status,
                                    scoreHome = league.scoreHome,
                                    scoreAway = league.scoreAway,
                                    betInfo = event.betInfo,
                                    timer = event.timer,
                                    phase = event.phase.asPhaseStatus(),
                                    badges = emptyList(),
                                ),
                                market = event.market,
                                currentTimeInMillis = currentTimeInMillis,
                            ),
                        )
                    } else {
                        // One item per market block. The final list runs in league, event, market
                        // order.
                        event.markets.mapIndexed { marketIndex, marketBlock ->
                            params.sportEventAdapter.createMarketWithCallbacks(
                                input = ScoreboardInput.Loaded(
                                    showCompetitorsImages = params.showCompetitorsImages,
                                    competitors = event.competitors,
                                    status = event.status,
                                    scoreHome = league.scoreHome,
                                    scoreAway = league.scoreAway,
                                    betInfo = event.betInfo,
                                    timer = event.timer,
                                    phase = event.phase.asPhaseStatus(),
                                    badges = if (marketBlock.isBoosted) listOf(ScoreboardInput.Loaded.Badge.BoostedBadge) else emptyList(),
                                ),
                                market = event.market,
                                outcomeIsSelected = { outcomeId -> outcomeId in unwrapOutcomeList(outcomeIds) },
                                outcomeIsInLoadingState = { outcomeId -> outcomeId in outcomeState.oldOutcomeIdsProcessing },
                                mapOutcome = { outcomeId -> getOddsMap(oddsMap)[outcomeId] },
                                currentTimeInMillis = currentTimeInMillis,
                                isBoosted = marketBlock.isBoosted,
                                market1 = marketBlock,
                                outcomeId = ListItem.Outcome.Id.Builder(leagueIndex, eventIndex).setMarketIndex(marketIndex),
                            )
                        }
                    }
                }.flatten()
            }.flatten().toImmutableList(),
            status = eventState.status.isActive,
        )
    }

    /**
     * Helpers for building and reading the lazy values used by the outcome callbacks.
     */
    private companion object {
        fun getOddsMap(
            oddsMap: Lazy<Map<String, MarketResponse.OutcomeOdd>>,
        ) = unwrapOddsMap(oddsMap)

        fun getOutcomeIds(
            state: OutcomeOperation.State,
        ) = state.selectedOutcomeIds

        fun unwrapOutcomeList(outcomeIds: Lazy<List<String>>) = outcomeIds.value

        /**
         * A single map for the whole loaded state, keyed by outcome id. Lookups for unknown ids
         * give null.
         */
        fun buildOddsMap(state: JalsaTroFeature.State.LoadedState): Map<String, MarketResponse.OutcomeOdd> {
            return MarketOutcomeMapper.mapOutcomeOdds(collectMarkets(state))
        }

        fun unwrapOddsMap(oddsMap: Lazy<Map<String, MarketResponse.OutcomeOdd>>): Map<String, MarketResponse.OutcomeOdd> {
            return oddsMap.value
        }
    }
}
