/*
 * Turns a search state and the current outcome-selection state into the view state the events
 * screen renders: an error, loading, nothing, or a flat list of market items. toResultState picks
 * the case, and loaded results go to buildResults. buildResults walks competitions, events and
 * markets in order and asks the MarketFactory for one item per market, or one item for each event
 * that has no markets. Selection, update and odds checks reach each item as callbacks that read
 * lookups shared across the whole pass.
 */
package search.results

import app.jalvedor.outcome.OutcomeOperation
import kotlinx.collections.immutable.toImmutableList as asImmutableList
import app.events.ui.EventsContract
import app.events.ui.EventsContract.UserIntent.RetryIntent
import app.events.ui.EventsContract.ViewState.Error.ErrorType
import app.events.ui.SearchEventsFeature.SearchState
import app.events.ui.SearchEventsFeature.SearchState.SearchLoaded.SearchResult
import app.events.ui.SearchEventsFeature.SearchState.SearchLoaded.SearchResult.Loaded
import app.platform.Clock
import app.scoreboard.state.ScoreboardInput
import app.ui.model.ListItem
import bounty.button.ButtonEntityAdapter
import market.MarketFactory
import pm.tech.block.subs.sports.market.row.data.MarketResponse
import pm.tech.block.subs.sports.market.row.data.toOutcomeOddsMap
import pm.tech.core.sdui.config.block.SideEffectActionable
import pm.tech.core.sdui.config.block.SideEffectDefault

class SearchResultsMapper(
    private val params: Params,
    private val timeProvider: Clock,
    private val buttonAdapter: ButtonEntityAdapter,
) : SearchStateMapper {

    /**
     * errorState feeds both failure cases and emptyState feeds the not-found case.
     * showCompetitorsImages goes to the loading states and to every scoreboard.
     */
    data class Params(
        val sportEventAdapter: MarketFactory,
        val moreBetsTitle: String,
        val errorState: SideEffectActionable,
        val emptyState: SideEffectDefault,
        val showCompetitorsImages: Boolean,
    )

    /**
     * Returns null only for Idle, so there is no view state before a search starts. A top-level
     * load failure and a loaded result whose inner result failed map to the same retryable error.
     */
    override fun toResultState(state: SearchState, outcomeState: OutcomeOperation.State): EventsContract.ViewState? {
        return when (state) {
            is SearchState.SearchFailedToLoad -> {
                EventsContract.ViewState.Error(
                    ErrorType.UNKNOWN,
                    params.errorState.title,
                    params.errorState.message,
                    RetryIntent.OnRetryClick,
                    params.errorState.button.let(buttonAdapter::adapt)
                )
            }
            is SearchState.SearchNotFound -> {
                // The empty-state title is used as a format pattern filled with the query, so a
                // title such as "No results for %s" with query "abc" gives "No results for abc".
                // The intent and button are null, so this error offers no retry.
                EventsContract.ViewState.Error(
                    ErrorType.EMPTY_RESULT,
                    title = String.format(params.emptyState.title, state.query),
                    message = params.emptyState.message,
                    null,
                    null
                )
            }
            SearchState.Idle -> null
            is SearchState.Loading -> EventsContract.ViewState.Loading(params.showCompetitorsImages)

            is SearchState.SearchLoaded -> {
                // The outer state is loaded, but its result carries its own status. Failure and
                // loading are therefore resolved again here, with the same outputs as the
                // top-level cases.
                when (state.result) {
                    SearchResult.Failed -> {
                        EventsContract.ViewState.Error(
                            type = ErrorType.UNKNOWN,
                            title = params.errorState.title,
                            message = params.errorState.message,
                            RetryIntent.OnRetryClick,
                            params.errorState.button.let(buttonAdapter::adapt)
                        )
                    }
                    SearchResult.Loading -> {
                        EventsContract.ViewState.Loading(params.showCompetitorsImages)
                    }
                    is SearchResult.Loaded -> {
                        buildResults(state.result, outcomeState)
                    }
                }
            }
        }
    }

    /**
     * Builds one flat immutable list ordered by competition, then event, then market. Empty
     * currEvents gives a Loaded state with an empty list.
     */
    private fun buildResults(
        state: Loaded,
        outcomeState: OutcomeOperation.State
    ): EventsContract.ViewState.Loaded {
        // Read once, so every market item built in this pass gets the same start timestamp.
        val timestamp = timeProvider.currentTimeMillis()
        // Lazy, so the selected ids and the odds map are each built at most once per call, and
        // only if some market's callback asks. Events without markets never trigger them.
        val selectedOutcomes: Lazy<List<String>> = lazy { outcomeState.selectedOutcomeIds }
        // The odds map is looked up by outcome id in getOutcomeOdd below; an id with no entry
        // yields null.
        val odds: Lazy<Map<String, MarketResponse.OutcomeOdd>> = lazy { state.collectMarkets().toOutcomeOddsMap() }
        val events = state.currEvents
            .flatMapIndexed { competitionIndex, competition ->
                competition.events.flatMapIndexed { eventIndex, event ->
                    if (event.markets.isEmpty()) {
                        // An event with no markets still yields exactly one item: a
                        // scoreboard-only market with no badges and no selection, update or odds
                        // callbacks.
                        val eventId = event.id
                        val scoreboardVM = ScoreboardInput.Loaded(
                            params.showCompetitorsImages,
                            sportId = event.sportId,
                            scoreboardResponse = event.scoreboard,
                            category = competition.category,
                            tournament = competition.tournament,
                            competitors = event.competitors,
                            startTime = event.startsAt,
                            eventPhase = event.status.asPhaseStatus(),
                            badges = listOf()
                        )
                        val market = params.sportEventAdapter.createMarket(
                            scoreboardVM,
                            eventId,
                            startAtMillis = timestamp
                        )
                        listOf(market)
                    } else {
                        // Otherwise each market becomes its own item. All items of an event share
                        // its scoreboard data and differ only in market and boosted badge.
                        event.markets.mapIndexed { marketIndex, marketResponse ->
                            val eventId = event.id
                            val scoreboardVM = ScoreboardInput.Loaded(
                                params.showCompetitorsImages,
                                sportId = event.sportId,
                                scoreboardResponse = event.scoreboard,
                                category = competition.category,
                                tournament = competition.tournament,
                                competitors = event.competitors,
                                startTime = event.startsAt,
                                eventPhase = event.status.asPhaseStatus(),
                                badges = if (marketResponse.isBoosted) {
                                    // Boosted markets get the Boosted badge on their scoreboard,
                                    // and the same flag is passed to the factory.
                                    listOf(ScoreboardInput.Loaded.Badge.Boosted)
                                } else {
                                    emptyList()
                                },
                            )

                            // isOutcomeUpdated reads oldOutcomeIdsProcessing directly on each
                            // call, unlike selection and odds, which go through the lazies. The
                            // identifier carries list positions: the third market of the first
                            // event in the second competition is built from (1, 0) with market
                            // index 2.
                            params.sportEventAdapter.createMarketWithCallbacks(
                                input = scoreboardVM,
                                eventId = eventId,
                                startAtMillis = timestamp,
                                isBoosted = marketResponse.isBoosted,
                                isOutcomeSelected = { outcomeId ->
                                    selectedOutcomes.value.contains(outcomeId)
                                },
                                isOutcomeUpdated = { outcomeId ->
                                    outcomeId in outcomeState.oldOutcomeIdsProcessing
                                },
                                getOutcomeOdd = { outcomeId ->
                                    odds.value[outcomeId]
                                },
                                eventMarket = marketResponse,
                                marketIdentifier = ListItem.Outcome.Id.Builder(competitionIndex, eventIndex)
                                    .setMarketIndex(marketIndex)
                            )
                        }
                    }
                }
            }
            .asImmutableList()

        return EventsContract.ViewState.Loaded(
            moreBetsTitle = params.moreBetsTitle,
            events = events
        )
    }

}

/** Every market of the previous responses, as the odds lookup compares against. */
private fun Loaded.collectMarkets(): List<MarketResponse> = SearchOutcomes.outcomesOf(this) as List<MarketResponse>
