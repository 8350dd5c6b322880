package markets.state

import app.jalvedor.outcome.OutcomeOperation
import kotlinx.collections.immutable.persistentListOf
import app.platform.Clock
import app.scoreboard.state.ScoreboardInput
import app.renvotec.EventsFeature
import app.renvotec.EventsFeatureApi
import app.torteza.SportEventDescription
import app.ui.model.ListItem
import market.MarketFactory
import pm.tech.block.subs.sports.market.row.data.toOutcomeOdds
import pm.tech.core.sdui.config.block.SideEffectActionableIntegrated

internal class MarketsStateMapper(
    private val params: Params,
    private val timeProvider: Clock,
) : MarketsStateSource {

    /**
     * Only a loaded state with at least one category becomes a list; Loading and failures map to
     * fixed view states from params.
     */
    override fun currentState(
        eventsState: EventsFeature.EventsState,
        outcomesState: OutcomeOperation.State
    ): EventsFeatureApi.EventsViewState = when (eventsState) {

        is EventsFeature.EventsState.Loading -> EventsFeatureApi.EventsViewState.LoadingWithImages(
            params.showCompetitorsImages
        )

        is EventsFeature.EventsState.FailedToLoad -> EventsFeatureApi.EventsViewState.Error(
            errorType = EventsFeatureApi.EventsViewState.Error.ErrorType.ERROR,
            title = params.errorState.title,
            message = params.errorState.message,
            actionBtnText = params.errorState.buttonTitle,
            action = EventsFeatureApi.EventsViewAction.OnRetryAction.OnRetryClick,
        )

        is EventsFeature.EventsState.LoadedEventsState -> {
            when {
                // An empty category list shows the empty-state screen with a retry action, never
                // an empty loaded list.
                eventsState.currEvents.isEmpty() -> {
                    EventsFeatureApi.EventsViewState.Error(
                        errorType = EventsFeatureApi.EventsViewState.Error.ErrorType.EMPTY_RESULT,
                        title = params.emptyState.title,
                        message = params.emptyState.message,
                        actionBtnText = params.emptyState.buttonTitle,
                        action = EventsFeatureApi.EventsViewAction.OnRetryAction.OnRetryClick,
                    )
                }

                else -> buildLoadedState(eventsState, outcomesState)
            }
        }
    }

    /**
     * Flattens categories, then events, then markets into one item list, in response order.
     */
    @Suppress("LongMethod")
    private fun buildLoadedState(
        data: EventsFeature.EventsState.LoadedEventsState,
        outcomesState: OutcomeOperation.State
    ): EventsFeatureApi.EventsViewState.LoadedEvents {
        // Read once so every item built in this pass shares the same current time.
        val currTime = timeProvider.currentTimeMillis()
        // Both lookups are computed only when a market callback first needs them
        val oldOutcomeIds by lazy { outcomesState.getOutcomeList() }
        val outcomeOddValueLookup by lazy { data.outcomes.toOutcomeOdds() }
        return EventsFeatureApi.EventsViewState.LoadedEvents(
            title = params.moreBetsTitle,
            items = persistentListOf<SportEventDescription>().addAll(
                data.currEvents.flatMapIndexed { categoryIndex, response ->
                    response.events.flatMapIndexed { eventIndex, event ->
                        if (event.markets.isEmpty()) {
                            // An event without markets still yields one item, so it stays visible
                            // with its scoreboard header and no badges.
                            val adapter = params.sportEventAdapter
                            val scoreBoardArgs = ScoreboardInput.Loaded(
                                showImages = params.showCompetitorsImages,
                                sportId = event.sportId,
                                scoreboard = event.scoreboard,
                                category = response.category,
                                tournament = response.tournament,
                                competitors = event.competitors,
                                startsAt = event.startsAt,
                                status = event.status.asPhaseStatus(),
                                badges = listOf()
                            )
                            listOf(
                                adapter.createMarket(
                                    header = scoreBoardArgs,
                                    eventId = event.id,
                                    currentTime = currTime
                                )
                            )
                        } else {
                            // One item per market, each repeating its event's scoreboard header.
                            event.markets.mapIndexed { index, market ->
                                val adapter = params.sportEventAdapter
                                // The boosted badge appears only on markets flagged as boosted.
                                val showBoostedBadge = market.isBoosted
                                val badges = when {
                                    showBoostedBadge -> listOf(ScoreboardInput.Loaded.Badge.BoostedBadge)
                                    else -> listOf()
                                }
                                val scoreBoardArgs = ScoreboardInput.Loaded(
                                    showImages = params.showCompetitorsImages,
                                    sportId = event.sportId,
                                    scoreboard = event.scoreboard,
                                    category = response.category,
                                    tournament = response.tournament,
                                    competitors = event.competitors,
                                    startsAt = event.startsAt,
                                    status = event.status.asPhaseStatus(),
                                    badges = badges
                                )
                                // isPreviousOutcome checks the outcome list fetched once for this
                                // pass. isCurrentOutcome rereads the processing ids on every call.
                                // Outcome ids come from category, event and market positions. For
                                // example, the third market of the first event in the second
                                // category uses Builder(1, 0).setMarketIndex(2).
                                adapter.createMarketWithCallbacks(
                                    header = scoreBoardArgs,
                                    eventId = event.id,
                                    currentTime = currTime,
                                    showBoostedBadge = showBoostedBadge,
                                    isPreviousOutcome = { outcomeId -> oldOutcomeIds.contains(outcomeId) },
                                    isCurrentOutcome = { outcomeId ->
                                        outcomesState.getProcessingOutcomeIds().contains(outcomeId)
                                    },
                                    oddValueLookup = { outcomeId -> outcomeOddValueLookup[outcomeId] },
                                    marketResponse = market,
                                    outcomeIdBuilder = ListItem.Outcome.Id.Builder(
                                        categoryIndex, eventIndex
                                    ).setMarketIndex(index)
                                )
                            }
                        }
                    }
                },
            ),
            viewAllAction = params.viewAllBtn,
        )
    }

    /**
     * Screen texts and flags for this mapper; showCompetitorsImages controls both the loading
     * placeholder and every scoreboard header.
     */
    internal data class Params(
        val sportEventAdapter: MarketFactory,
        val moreBetsTitle: String,
        val errorState: SideEffectActionableIntegrated,
        val emptyState: SideEffectActionableIntegrated,
        val viewAllBtn: String,
        val showCompetitorsImages: Boolean,
    )

}
