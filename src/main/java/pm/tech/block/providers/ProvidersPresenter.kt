/*
 * Connects the providers feature to its view while the lifecycle runs. Refresh kicks become reload
 * actions. Feature state is mapped both to view state and to one of two resolver calls. View
 * clicks are turned into navigation actions. Loaded providers become enabled items with resolved
 * icons and optional counters, loading shows placeholders, and an error hides the block.
 */
package pm.tech.block.providers

import app.component.param.createAction
import app.effects.Resolver
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.games.nav.GamesNavArg
import app.header.content.callbackFlow
import app.image.ImageAdapter
import app.image.ImageSource
import app.navigation2.EffectDispatcher
import app.navigation2.RefreshKicker
import provider.ProviderState
import flags.state.LifecycleBinder
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import pm.tech.block.providers.ProvidersContract.ProvidersEvent
import pm.tech.block.providers.ProvidersContract.ProvidersState

internal class ProvidersPresenter(
    private val navArg: GamesNavArg,
    private val feature: ProvidersFeature,
    private val view: ProvidersContract,
    private val config: ProvidersAppearanceConfig,
    private val refreshKicker: RefreshKicker,
    private val imageAdapter: ImageAdapter,
    private val navigationDispatcher: EffectDispatcher,
    private val sideEffectRelay: Resolver,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            // Each refresh event is forwarded as SetReload with its own force flag, so the feature
            // decides whether a reload actually happens.
            collect(refreshKicker.events()) { event ->
                ProvidersFeature.Action.SetReload(event.force).let(feature::accept)
            }
            handleState()
            handleIntents()
            collectProviders()
            observeFeatureSignals()
        }
    }

    private fun LifecycleScope.observeFeatureSignals() {
        // The feature's effects need no handling here.
        collect(feature.toFlow()) { }
    }

    private fun LifecycleScope.collectProviders() {
        // mapNotNull drops nothing here because every branch returns a value. Error maps to
        // Hidden, so the block disappears rather than showing an error.
        feature.toStateFlow()
            .mapNotNull {
                when (it) {
                    ProvidersFeature.State.Error -> ProvidersState.Hidden
                    is ProvidersFeature.State.Loaded -> toLoadedState(it)
                    is ProvidersFeature.State.Loading -> buildLoadingState()
                }
            }
            .collectOn(view)
    }

    private fun LifecycleScope.handleState() {
        // On each emitted state, Error resolves the first side of the relay and Loading or Loaded
        // resolves the second.
        collect(feature.toStateFlow()) { state ->
            when (state) {
                ProvidersFeature.State.Error -> sideEffectRelay.resolveFirst()
                ProvidersFeature.State.Loading,
                is ProvidersFeature.State.Loaded -> sideEffectRelay.resolveSecond()
            }
        }
    }

    private fun LifecycleScope.handleIntents() {
        collect(view.callbackFlow()) { event ->
            when (event) {
                is ProvidersEvent.OnProviderClicked -> navigationDispatcher
                    .emit(
                        config.openProviderAction.createAction(
                            GamesNavArg.buildQueryMap(
                                providerId = event.providerId,
                                productTypes = navArg.getProductTypes(),
                                gameTypes = navArg.getGameTypes()
                            )
                        )
                    )


                // Nothing is emitted when the config has no viewAll entry or that entry has no
                // action.
                ProvidersEvent.OnViewAllProvidersClicked -> config
                    .viewAll
                    ?.action
                    ?.let { navigationDispatcher.emit(it.createAction()) }
            }
        }
    }

    /**
     * Ids and titles pass through unchanged. The counter is null unless showCounter is set: for
     * example, gameCount 42 with showCounter false yields null.
     */
    private fun toLoadedState(loaded: ProvidersFeature.State.Loaded) = ProvidersState.Loaded(
        title = config.title,
        viewAllButton = config.mapViewAll(),
        providers = loaded.providers.map { provider ->
            ProviderState.Enabled(
                id = provider.id,
                title = provider.title,
                icon = imageAdapter
                    .resolveUrl(provider.image),
                gameCount = provider.gameCount.takeIf { config.showCounter }
            )
        }.toImmutableList()
    )

    /**
     * The range 0..6 is inclusive, so seven placeholder items are shown while loading.
     */
    private fun buildLoadingState() = ProvidersState.Loading(
        title = config.title,
        viewAllButton = config.mapViewAll(),
        providers = (0..6).map { ProviderState.Loading }.toImmutableList()
    )

    /**
     * Returns null when viewAll is absent, and then both the loading and the loaded states carry
     * no button.
     */
    private fun ProvidersAppearanceConfig.mapViewAll() = viewAll?.let {
        ProvidersState.ViewAllButton(
            title = it.text,
            icon = imageAdapter.adapt(it.icon)
        )
    }

}
