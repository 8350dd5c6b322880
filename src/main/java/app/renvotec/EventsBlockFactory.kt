/*
 * Builds one events block: a view, an outcomes feature shared per store identifier through
 * FeatureRegistry, a state mapper assembled from nested adapters, and a SportsEventsPresenter that
 * ties the injected events and filter features to the view. The jalvedor strategy picks the
 * outcomes feature implementation, but only when the registry invokes the factory lambda, and the
 * canceller lambda cancels that feature only if it is Cancellable. create returns a Node holding
 * the presenter and its view.
 */
package app.renvotec

import registry.FeatureRegistry
import javax.inject.Provider
import app.jalvedor.outcome.OutcomeOperation
import app.component.Node
import app.filter.FilterContract
import app.market.row.MarketAdapterFactory
import app.navigation2.EffectDispatcher
import app.platform.JalvedorStrategy
import app.platform.dispatchMode
import app.scoreboard.state.ScoreboardAdapterFactory
import app.scoreboard.state.ScoreboardStateMapper
import app.toast.ToastHost
import cancellation.Cancellable
import app.noderegistry.Identifier
import market.MarketProvider
import markets.state.MarketsStateMapper
import markets.state.MarketsStateMapperFactory
import pm.tech.core.sdui.config.block.SideEffectActionableIntegrated

class EventsBlockFactory(
    private val eventsFeature: EventsFeature,
    private val filtersFeature: FilterContract,
    private val outcomesFeatureFactory: Provider<OutcomeOperation>,
    private val reactiveOutcomesFeatureFactory: Provider<OutcomeOperation>,
    private val jalvedorStrategy: JalvedorStrategy,
    private val eventAdapterAssistedFactory: MarketProvider,
    private val scoreboardAdapterFactory: ScoreboardAdapterFactory,
    private val marketAdapterAssistedFactory: MarketAdapterFactory,
    private val stateMapperAssistedFactory: MarketsStateMapperFactory,
    private val navigationDispatcher: EffectDispatcher,
    private val toastDispatcher: ToastHost
) {

    fun create(storeId: Identifier, params: Params): Node {
        val view = RenvoTecEventsViewImpl()

        // The key is the qualified name of OutcomeOperation, so every block created with the same
        // storeId passes the same identifier and key. requireNotNull throws
        // IllegalArgumentException with the given message if that name is null, which Kotlin
        // reports only for local or anonymous classes.
        val outcomesFeature = FeatureRegistry.getOrCreate(
            identifier = storeId,
            key = requireNotNull(OutcomeOperation::class.qualifiedName) { "Feature class name is not found" },
            factory = { createJalvedorOutcomesFeature() },
            canceller = { it.cancelIfCancellable() },
        )

        // The adapters are built inside out: the scoreboard texts from params feed the scoreboard
        // adapter. That adapter and a market adapter created with DEFAULT_EVENT_SIZE together form
        // the sport event adapter passed to the mapper.
        val stateMapper = stateMapperAssistedFactory.create(
            param = MarketsStateMapper.Params(
                sportEventAdapter = eventAdapterAssistedFactory.createMarketView(
                    scoreboardAdapterFactory.create(
                        param = ScoreboardStateMapper.Params(
                            todayText = params.todayTitle,
                            tomorrowText = params.tomorrowTitle,
                            badgeBoostedText = params.badgeBoostedLabel
                        )
                    ),
                    marketAdapterAssistedFactory.create(DEFAULT_EVENT_SIZE)
                ),
                moreBetsTitle = params.moreBetsTitle,
                errorState = params.errorState,
                emptyState = params.emptyState,
                viewAllBtn = params.viewAllBtn,
                showCompetitorsImages = params.showCompetitorsImages
            ),
        )

        val presenter = SportsEventsPresenter(
            filtersFeature = filtersFeature,
            eventsFeature = eventsFeature,
            outcomesFeature = outcomesFeature,
            view = view,
            stateMapper = stateMapper,
            navigationDispatcher = navigationDispatcher,
            toastDispatcher = toastDispatcher
        )

        // The presenter is the only entry in the Node's list, and the same view instance the
        // presenter received is also handed to the Node.
        return Node(
            listOf(presenter),
            view
        )
    }

    /**
     * The jalvedor strategy picks the implementation: the default mode uses outcomesFeatureFactory,
     * and bet mode uses the reactive factory.
     */
    private fun createJalvedorOutcomesFeature(): OutcomeOperation =
        jalvedorStrategy.dispatchMode(
            onDefault = { createDefaultOutcomesFeature() },
            onReactive = { createReactiveOutcomesFeatureForBet() }
        )

    /**
     * Provider.get is reached only through the factory lambda in create, so no instance is
     * requested until the registry runs that lambda.
     */
    private fun createDefaultOutcomesFeature(): OutcomeOperation =
        outcomesFeatureFactory.get()

    private fun createReactiveOutcomesFeatureForBet(): OutcomeOperation =
        reactiveOutcomesFeatureFactory.get()

    data class Params(
        val todayTitle: String,
        val tomorrowTitle: String,
        val moreBetsTitle: String,
        val viewAllBtn: String,
        val showCompetitorsImages: Boolean,
        val badgeBoostedLabel: String,
        val errorState: SideEffectActionableIntegrated,
        val emptyState: SideEffectActionableIntegrated
    )

    /**
     * The safe cast leaves features that do not implement Cancellable untouched, and the call then
     * evaluates to null.
     */
    private fun Any.cancelIfCancellable() = (this as? Cancellable)?.cancel()

    private companion object {
        const val DEFAULT_EVENT_SIZE = 3_000L
    }
}
