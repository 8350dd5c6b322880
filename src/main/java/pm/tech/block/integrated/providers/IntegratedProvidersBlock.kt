/*
 * Wires an integrated-providers feature to its view for as long as a lifecycle is running. Refresh
 * events become SetReload actions, feature states are mapped into view states, and the same states
 * drive the side-effect resolver. View click events become navigation dispatches. All bindings are
 * registered together in bindLifecycle, so they share one LifecycleScope. The appearance config
 * supplies the title and button, decides whether game counts appear, and decides whether "view
 * all" navigates at all.
 */
package pm.tech.block.integrated.providers

import app.effects.Resolver
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.games.nav.GamesNavArg
import provider.ProviderState
import app.header.content.callbackFlow
import app.image.ImageAdapter
import app.image.ImageSource
import kotlinx.collections.immutable.toImmutableList as toFlowFactory
import app.navigation.screens.AppScreen
import app.navigation2.EffectDispatcher
import app.navigation2.RefreshKicker
import app.navigation2.dispatch
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import lifecycle.bridge.Lifecycle
import pm.tech.core.sdui.config.action.navigateToScreen
import pm.tech.core.sdui.config.action.withMapArguments

class IntegratedProvidersBlock(
    private val navArg: GamesNavArg,
    private val feature: IntegratedProvidersFeature,
    private val view: IntegratedProvidersContract,
    private val config: IntegratedProvidersAppearanceConfig.ProviderConfig,
    private val refreshKicker: RefreshKicker,
    private val imageAdapter: ImageAdapter,
    private val navigationDispatcher: EffectDispatcher,
    private val sideEffectRelay: Resolver,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        // The parent attach runs first, then the bindings are registered inside startStop with
        // that block's scope as receiver.
        super.attach(lifecycle)
        lifecycle.startStop {
            bindLifecycle(this)
        }
    }

    private fun bindLifecycle(scope: LifecycleScope) {
        // The force flag of each refresh event is passed through unchanged, so forced and plain
        // refreshes reach the feature as distinct SetReload values.
        scope.collect(refreshKicker.events()) { event ->
            feature.accept(IntegratedProvidersFeature.FeatureAction.SetReload(event.force))
        }

        // handleStateSideEffects and collectStates each subscribe to feature.toStateFlow()
        // separately, so every state is seen by both the resolver and the view mapping.
        handleStateSideEffects(scope)
        handleViewActions(scope)
        collectStates(scope)
        collectFeatureEvents(scope)
    }

    private fun collectFeatureEvents(scope: LifecycleScope) {
        // Feature events are collected but discarded; ProvidersEvent is an abstract class with no
        // members here.
        scope.collect(feature.toFlow()) { /* No-op */ }
    }

    private fun collectStates(scope: LifecycleScope) {
        scope.collectInto(
            feature.toStateFlow().mapState { state ->
                when (state) {
                    IntegratedProvidersFeature.ProvidersState.Loading -> buildLoadingState()
                    is IntegratedProvidersFeature.ProvidersState.Loaded -> buildLoadedState(state)
                    // An error hides the whole block instead of showing an error view.
                    IntegratedProvidersFeature.ProvidersState.Error -> IntegratedProvidersContract.State.Hidden
                }
            },
            view
        )
    }

    private fun handleStateSideEffects(scope: LifecycleScope) {
        // The resolver is called on every emitted state: resolveSecond for Loading or Loaded,
        // resolveFirst only for Error.
        scope.collect(feature.toStateFlow()) { state ->
            when (state) {
                IntegratedProvidersFeature.ProvidersState.Loading,
                is IntegratedProvidersFeature.ProvidersState.Loaded -> sideEffectRelay.resolveSecond()

                IntegratedProvidersFeature.ProvidersState.Error -> sideEffectRelay.resolveFirst()
            }
        }
    }

    private fun handleViewActions(scope: LifecycleScope) {
        scope.collect(view.callbackFlow()) { event ->
            when (event) {
                is IntegratedProvidersContract.Event.OnProviderClicked -> {
                    // The destination gets the clicked provider id plus this block's product and
                    // game types from navArg, so the provider screen keeps the same filters.
                    navigationDispatcher.dispatch {
                        this
                            .navigateToScreen(AppScreen.casino_games_by_provider_screen)
                            .withMapArguments(GamesNavArg.forProvider(event.providerId, navArg.getProductTypes(), navArg.getGameTypes()))
                    }
                }

                IntegratedProvidersContract.Event.OnViewAllProvidersClicked -> {
                    // Only the swimlane appearance links to the full providers list
                    if (config is IntegratedProvidersAppearanceConfig.Swimlane.Config) {
                        // A null query map drops the click via return@collect, which ends only
                        // this lambda call, so later events are still handled.
                        val queryMap = config.buildQueryMap() ?: return@collect

                        navigationDispatcher.dispatch {
                            this
                                .navigateToScreen(AppScreen.casino_games_providers_list_screen)
                                .withMapArguments(queryMap)
                        }
                    }
                }
            }
        }
    }

    /**
     * Title and button come from config, not from the feature; only the provider list comes from
     * the loaded state, converted to an immutable list.
     */
    private fun buildLoadedState(state: IntegratedProvidersFeature.ProvidersState.Loaded) =
        IntegratedProvidersContract.State.Loaded(
            title = config.title,
            viewAllButton = config.viewAllButton,
            providers = state.providers.map { provider ->
                ProviderState.Enabled(
                    id = provider.id,
                    title = provider.title,
                    icon = imageAdapter.resolveUrl(provider.image)?.let { url ->
                        ImageSource.RemoteImage(url.url)
                    },
                    gameCount = if (config is IntegratedProvidersAppearanceConfig.List.Config && config.showCounter) {
                        provider.gameCount
                    } else {
                        null
                    }
                )
            }.toFlowFactory()
        )

    // Seven placeholder items are shown while providers are loading
    private fun buildLoadingState() =
        IntegratedProvidersContract.State.Loading(
            title = config.title,
            viewAllButton = config.viewAllButton,
            providers = (0..6).map { ProviderState.Loading }.toFlowFactory()
        )

    /**
     * A thin wrapper over Flow.map so the state-to-view mapping reads as one call.
     */
    private fun Flow<IntegratedProvidersFeature.ProvidersState>.mapState(
        block: (IntegratedProvidersFeature.ProvidersState) -> IntegratedProvidersContract.State
    ): Flow<IntegratedProvidersContract.State> =
        this.map(block)
}
