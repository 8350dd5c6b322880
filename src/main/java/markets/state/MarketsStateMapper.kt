/*
 * Turns the events feature's state and the bet slip's outcome state into the view state of an
 * events list. currentState picks loading, error, empty or loaded. For loaded data,
 * buildLoadedState flattens every category response and event into list items made by the
 * MarketFactory in Params. Those items learn about selection, slip processing and odds through
 * callbacks rather than copied values.
 */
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

class MarketsStateMapper(
    private val params: Params,
    private val timeProvider: Clock,
) : MarketsStateSource {

    /**
     * Failure and an empty result both carry the OnRetryClick side effect, so retry follows the
     * same action in both cases, and the texts come from Params.
     */
    override fun currentState(
        eventsState: EventsFeature.EventsState,
        outcomesState: OutcomeOperation.State
    ): EventsFeatureApi.EventsViewState = when (eventsState) {

        is EventsFeature.EventsState.Loading -> EventsFeatureApi.EventsViewState.Loading(
            params.showCompetitorsImages
        )

        is EventsFeature.EventsState.FailedToLoad -> EventsFeatureApi.EventsViewState.Error(
            type = EventsFeatureApi.EventsViewState.Error.ErrorType.ERROR,
            title = params.errorState.title,
            message = params.errorState.message,
            button = params.errorState.buttonTitle,
            sideEffectEvent = EventsFeatureApi.EventsViewAction.OnRetryAction.OnRetryClick,
        )

        is EventsFeature.EventsState.Loaded -> {
            when {
                // Only an empty list of responses counts as empty. Responses that all hold zero
                // events still give Loaded, with an empty events list.
                eventsState.currEvents.isEmpty() -> {
                    EventsFeatureApi.EventsViewState.Error(
                        type = EventsFeatureApi.EventsViewState.Error.ErrorType.EMPTY_RESULT,
                        title = params.emptyState.title,
                        message = params.emptyState.message,
                        button = params.emptyState.buttonTitle,
                        sideEffectEvent = EventsFeatureApi.EventsViewAction.OnRetryAction.OnRetryClick,
                    )
                }

                else -> buildLoadedState(eventsState, outcomesState)
            }
        }
    }

    @Suppress("LongMethod")
    private fun buildLoadedState(
        data: EventsFeature.EventsState.Loaded,
        outcomesState: OutcomeOperation.State
    ): EventsFeatureApi.EventsViewState.Loaded {
        // Read once, so every item built in this pass gets the same startAtMillis.
        val currTime = timeProvider.currentTimeMillis()
        // Both lookups are computed only when a market callback first needs them
        val oldOutcomeIds by lazy { outcomesState.getOutcomeList() }
        // Built from every market of every loaded event and queried by outcome id. An id with no
        // entry hands null to the item.
        val outcomeOddValueLookup by lazy { data.outcomes.toOutcomeOdds() }
        // Items are listed in response order, then event order, then market order.
        return EventsFeatureApi.EventsViewState.Loaded(
            moreBetsTitle = params.moreBetsTitle,
            events = persistentListOf<SportEventDescription>().addAll(
                data.currEvents.flatMapIndexed { categoryIndex, response ->
                    response.events.flatMapIndexed { eventIndex, event ->
                        if (event.markets.isEmpty()) {
                            // An event without markets still gets exactly one item, built from the
                            // scoreboard input alone with no badges and no outcome callbacks.
                            val adapter = params.sportEventAdapter
                            val scoreBoardArgs = ScoreboardInput.Loaded(
                                showCompetitorsImages = params.showCompetitorsImages,
                                sportId = event.sportId,
                                scoreboardResponse = event.scoreboard,
                                category = response.category,
                                tournament = response.tournament,
                                competitors = event.competitors,
                                startTime = event.startsAt,
                                eventPhase = event.status.asPhaseStatus(),
                                badges = listOf()
                            )
                            listOf(
                                adapter.createMarket(
                                    input = scoreBoardArgs,
                                    eventId = event.id,
                                    startAtMillis = currTime
                                )
                            )
                        } else {
                            // Each market becomes its own item, so an event with three markets
                            // repeats its scoreboard input in three items.
                            event.markets.mapIndexed { index, market ->
                                val adapter = params.sportEventAdapter
                                val showBoostedBadge = market.isBoosted
                                // Boosted is the only badge set here, and the same flag is also
                                // passed to the factory as isBoosted.
                                val badges = when {
                                    showBoostedBadge -> listOf(ScoreboardInput.Loaded.Badge.Boosted)
                                    else -> listOf()
                                }
                                val scoreBoardArgs = ScoreboardInput.Loaded(
                                    showCompetitorsImages = params.showCompetitorsImages,
                                    sportId = event.sportId,
                                    scoreboardResponse = event.scoreboard,
                                    category = response.category,
                                    tournament = response.tournament,
                                    competitors = event.competitors,
                                    startTime = event.startsAt,
                                    eventPhase = event.status.asPhaseStatus(),
                                    badges = badges
                                )
                                // The callbacks run when the item calls them. Selection and odds
                                // use the lazy lookups above, while the processing ids are read
                                // from outcomesState on every call. For the third market of the
                                // first event in the second response, the identifier is Builder(1,
                                // 0).setMarketIndex(2); eventIndex restarts at zero in each
                                // response.
                                adapter.createMarketWithCallbacks(
                                    input = scoreBoardArgs,
                                    eventId = event.id,
                                    startAtMillis = currTime,
                                    isBoosted = showBoostedBadge,
                                    isOutcomeSelected = { outcomeId -> oldOutcomeIds.contains(outcomeId) },
                                    isOutcomeUpdated = { outcomeId ->
                                        outcomesState.getProcessingOutcomeIds().contains(outcomeId)
                                    },
                                    getOutcomeOdd = { outcomeId -> outcomeOddValueLookup[outcomeId] },
                                    eventMarket = market,
                                    marketIdentifier = ListItem.Outcome.Id.Builder(
                                        categoryIndex, eventIndex
                                    ).setMarketIndex(index)
                                )
                            }
                        }
                    }
                },
            ),
            viewAllBtn = params.viewAllBtn,
        )
    }

    /**
     * Per-screen texts and settings, together with the factory that turns each event or market
     * into a list item.
     */
    data class Params(
        val sportEventAdapter: MarketFactory,
        val moreBetsTitle: String,
        val errorState: SideEffectActionableIntegrated,
        val emptyState: SideEffectActionableIntegrated,
        val viewAllBtn: String,
        val showCompetitorsImages: Boolean,
    )

}

/** The ids of the outcomes in the bet slip. */
private fun OutcomeOperation.State.getOutcomeList() = selectedOutcomeIds

/** The ids of the outcomes whose change the slip is still processing. */
private fun OutcomeOperation.State.getProcessingOutcomeIds() = oldOutcomeIdsProcessing

/** Every market of the loaded events, in response order. */
private val EventsFeature.EventsState.Loaded.outcomes
    get() = currEvents.flatMap { it.events }.flatMap { it.markets }

/** Builds the view state of the top events from the events and the bet slip's outcomes. */
interface MarketsStateSource {
    fun currentState(
        eventsState: EventsFeature.EventsState,
        outcomesState: OutcomeOperation.State
    ): EventsFeatureApi.EventsViewState

    /**
     * Gives the same result as currentState for the same inputs.
     */
    fun map(eventsState: EventsFeature.EventsState, outcomesState: OutcomeOperation.State) =
        currentState(eventsState, outcomesState)
}

/** Makes a [MarketsStateMapper] with the given params. */
fun interface MarketsStateMapperFactory {
    fun create(param: MarketsStateMapper.Params): MarketsStateMapper
}
