/*
 * Builds the search-events UI block as a Node by wiring a fresh view, a state mapper, a presenter
 * and an outcome operation for each createComponent call. Params values flow into nested
 * factories: text labels reach the scoreboard mapper, the highlight time reaches the market
 * adapter, and both adapters are combined into the sport event adapter the results mapper uses.
 * The presenter and a Disposable share one outcome operation, so disposing the Node cancels the
 * same instance the presenter used.
 */
package app.events.ui

import app.jalvedor.outcome.OutcomeOperation
import app.component.Node
import app.header.component.Disposable
import app.market.row.MarketAdapterFactory
import app.navigation2.EffectDispatcher
import app.platform.Sentinel
import app.platform.dispatchMode
import app.scoreboard.state.ScoreboardAdapterFactory
import app.scoreboard.state.ScoreboardStateMapper
import app.toast.ToastHost
import javax.inject.Provider
import keyboard.KeyboardController
import market.MarketProvider
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.SideEffectActionable
import pm.tech.core.sdui.config.block.SideEffectDefault
import search.results.SearchResultsMapper
import search.results.SearchResultsMapperFactory as SearchStateMapperFactory

/**
 * Constructor dependencies are shared by every component this factory creates; the two outcome
 * providers are only queried inside createComponent, once per call, through the lambdas handed to
 * dispatchMode.
 */
class SearchEventsFactory(
    private val searchEventsFeature: SearchEventsFeature,
    private val outcomesFeatureFactory: Provider<OutcomeOperation>,
    private val reactiveOutcomesFeatureFactory: Provider<OutcomeOperation>,
    private val jalvedorStrategy: Sentinel,
    private val keyboardController: KeyboardController,
    private val eventAdapterAssistedFactory: MarketProvider,
    private val scoreboardAdapterFactory: ScoreboardAdapterFactory,
    private val marketAdapterAssistedFactory: MarketAdapterFactory,
    private val stateMapperAssistedFactory: SearchStateMapperFactory,
    private val navigationDispatcher: EffectDispatcher,
    private val toastDispatcher: ToastHost
) {

    /**
     * Per-block configuration: todayTitle, tomorrowTitle and badgeBoostedLabel go to the
     * scoreboard mapper, oddsHighlightTimeMs to the market adapter, openSportEvent becomes the
     * presenter config, and the rest go straight to the results mapper.
     */
    data class Params(
        val moreBetsTitle: String,
        val errorState: SideEffectActionable,
        val emptyState: SideEffectDefault,
        val openSportEvent: BehaviorConfig,
        val oddsHighlightTimeMs: Long,
        val todayTitle: String,
        val tomorrowTitle: String,
        val badgeBoostedLabel: String,
        val showCompetitorsImages: Boolean,
    )

    /**
     * Each call returns an independent Node with its own view, mapper and presenter, while
     * searchEventsFeature and the dispatchers are the same objects across calls.
     */
    fun createComponent(params: Params): Node {
        val view = SearchEventsViewImpl()
        /**
         * Both creators are passed as lambdas and jalvedorStrategy.dispatchMode picks which outcome
         * feature is built. The same object must be cancelled when the Node is disposed.
         */
        val outcomeOperation = jalvedorStrategy.dispatchMode(
            { outcomesFeatureFactory.get() },
            { reactiveOutcomesFeatureFactory.get() },
        )
        /**
         * with(params) lets the nested builder read Params fields unqualified; construction runs
         * inside out, so the scoreboard and market adapters exist before the sport event adapter
         * that wraps them.
         */
        val stateMapper = with(params) {
            stateMapperAssistedFactory.create(
                SearchResultsMapper.Params(
                    sportEventAdapter = eventAdapterAssistedFactory.createMarketView(
                        scoreboardAdapterFactory.create(
                            ScoreboardStateMapper.Params(
                                todayText = todayTitle,
                                tomorrowText = tomorrowTitle,
                                badgeBoostedText = badgeBoostedLabel,
                            )
                        ),
                        marketAdapterAssistedFactory.create(
                            highlightMs = oddsHighlightTimeMs
                        ),
                    ),
                    moreBetsTitle = moreBetsTitle,
                    errorState = errorState,
                    emptyState = emptyState,
                    showCompetitorsImages = showCompetitorsImages,
                )
            )
        }
        /**
         * outcomesFeature receives the exact instance later captured by the Disposable, which
         * keeps presenter use and cancellation tied to one operation.
         */
        val presenter = SearchEventsPresenter(
            searchEventsFeature = searchEventsFeature,
            outcomesFeature = outcomeOperation,
            view = view,
            stateMapper = stateMapper,
            navigationDispatcher = navigationDispatcher,
            toastDispatcher = toastDispatcher,
            config = params.openSportEvent,
            keyboardController = keyboardController,
        )
        /**
         * Without this Disposable nothing in the Node would call cancel on the outcome operation
         * when the Node is disposed.
         */
        val disposable = Disposable { outcomeOperation.cancel() }
        /**
         * The presenter and the disposable are passed as the Node's list, with the view kept
         * separate.
         */
        return Node(
            listOf(presenter, disposable),
            view
        )
    }
}
