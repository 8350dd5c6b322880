/*
 * Builds the Store for one sports lobby events screen from injected features, adapters and
 * dispatchers. createStore fetches or creates an outcome operation through FeatureRegistry, keyed
 * by the store id and the OutcomeOperation class name. It then chains the scoreboard, market and
 * event view adapters into one state mapper, configured from the events config in Params. Last, it
 * wraps one SportsEventsComponent and a fresh sensitive data holder in the Store. Which outcome
 * implementation is built is decided by createOutcomesFeature through the jalvedor strategy.
 */
package lobby.events

import app.jalvedor.outcome.JalvedorOutcomesFeatureFactory
import app.jalvedor.outcome.OutcomeOperation
import app.jalvedor.strategy.JalvedorStrategy
import app.jalvedor.strategy.dispatch
import app.event.view.EventViewFactory
import app.feature.registry.FeatureRegistry
import app.lobby.LobbyStateMapperFactory
import app.lobby.MarketRowPresenter
import app.market.row.MarketAdapterFactory
import app.navigation.NavigationDispatcher
import app.scoreboard.state.ScoreboardAdapterFactory
import app.scoreboard.state.ScoreboardStateMapper
import app.store.Store
import app.toast.ToastDispatcher
import feature.reactiveoutcomes.ReactiveOutcomesFeatureCreator
import lobby.filters.LobbyFiltersFeature
import pm.tech.block.sports_lobby.SportsLobbyAppearanceConfig

class EventsStoreFactory(
    private val lobbyEventsFeature: LobbyEventsFeature,
    private val lobbyFiltersFeature: LobbyFiltersFeature,
    private val outcomesFeatureFactory: JalvedorOutcomesFeatureFactory,
    private val reactiveOutcomesFeatureFactory: ReactiveOutcomesFeatureCreator,
    private val jalvedorStrategy: JalvedorStrategy,
    private val eventAdapterAssistedFactory: EventViewFactory,
    private val scoreboardAdapterFactory: ScoreboardAdapterFactory,
    private val marketAdapterAssistedFactory: MarketAdapterFactory,
    private val stateMapperAssistedFactory: LobbyStateMapperFactory,
    private val navigationDispatcher: NavigationDispatcher,
    private val toastDispatcher: ToastDispatcher,
) {

    /**
     * A new SensitiveDataHolder is made on each call, while the outcome operation may be shared
     * through the registry under the same storeId.
     */
    fun createStore(storeId: String, params: Params): Store {
        // The same holder instance goes both to the component and to the Store, so both work on
        // one shared holder.
        val sensitiveDataHolder = SensitiveDataHolder()
        // The registry entry is identified by storeId plus the simple class name; the elvis throws
        // only when that name is null. CancelCallback is passed as the canceller, so a released
        // value is cancelled if it is Cancellable.
        val outcomeOperation = FeatureRegistry.getOrCreate(
            identifier = storeId,
            key = OutcomeOperation::class.simpleName
                ?: throw IllegalArgumentException("Feature class name is not found"),
            factory = { createOutcomesFeature() },
            canceller = CancelCallback,
        )
        // Adapters are built inside out: scoreboard and market adapters feed the event view, which
        // feeds the mapper params along with the titles and state texts from the config.
        val stateMapper = stateMapperAssistedFactory.create(
            MarketRowPresenter.Params(
                eventView = eventAdapterAssistedFactory.createMarketView(
                    scoreboardAdapter = scoreboardAdapterFactory.create(
                        ScoreboardStateMapper.Params(
                            todayTitle = params.eventsConfig.todayTitle,
                            tomorrowTitle = params.eventsConfig.tomorrowTitle,
                            badgeBoostedLabel = params.eventsConfig.badgeBoostedLabel,
                        ),
                    ),
                    marketAdapter = marketAdapterAssistedFactory.create(
                        params.eventsConfig.oddsHighlightTimeMs,
                    ),
                ),
                moreBetsTitle = params.eventsConfig.moreBetsTitle,
                errorState = params.eventsConfig.errorState,
                emptyState = params.eventsConfig.emptyState,
                showCompetitorsImages = params.eventsConfig.showCompetitorsImages,
            ),
        )
        // The Store holds a list with exactly one component.
        return Store(
            listOf(
                SportsEventsComponent(
                    lobbyEventsFeature = lobbyEventsFeature,
                    lobbyFiltersFeature = lobbyFiltersFeature,
                    outcomeOperation = outcomeOperation,
                    lobbySensitiveDataHolder = sensitiveDataHolder,
                    stateMapper = stateMapper,
                    navigationDispatcher = navigationDispatcher,
                    toastDispatcher = toastDispatcher,
                    openSportEvent = params.eventsConfig.openSportEvent,
                ),
            ),
            sensitiveDataHolder,
        )
    }

    /**
     * Carries only the events appearance config; every title, label, timing and flag used by
     * createStore comes from it.
     */
    data class Params(
        val eventsConfig: SportsLobbyAppearanceConfig.EventsConfig,
    )

    // Picks the outcomes feature that matches the current jalvedor strategy.
    private fun createOutcomesFeature(): OutcomeOperation =
        jalvedorStrategy.dispatch(
            onJalvedor = {
                outcomesFeatureFactory.create()
            },
            onTicket = {
                reactiveOutcomesFeatureFactory.create()
            },
        )
}
