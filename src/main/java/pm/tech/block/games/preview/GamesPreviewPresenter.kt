/*
 * Connects a games preview feature to its view while the lifecycle is started. Feature state is
 * mapped to view states (placeholder cards while loading, real cards once loaded, hidden on error)
 * and also to one of two resolver calls. View events take two paths: favourite clicks become
 * feature actions, while card and view-all clicks become navigation actions built from the config.
 * Refresh kicker events become reload actions. Every binding is made in attach, so nothing flows
 * until it is called.
 */
package pm.tech.block.games.preview

import app.component.param.createAction
import flags.state.LifecycleBinder
import app.effects.Resolver
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.gamecard.GameCardState
import app.gamecard.GamesLayout
import app.games.nav.GameLaunchArg
import app.image.ImageAdapter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import app.navigation2.EffectDispatcher
import app.navigation2.RefreshKicker
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.header.content.callbackFlow
import kotlinx.collections.immutable.toImmutableList

/**
 * Keeps no mutable state of its own; each binding reads from the feature, the config or an
 * injected collaborator.
 */
internal class GamesPreviewPresenter(
    private val feature: GamesPreview,
    private val view: GamesPreviewView,
    private val config: GamesPreviewAppearanceConfig,
    private val refreshKicker: RefreshKicker,
    private val imageAdapter: ImageAdapter,
    private val navigationDispatcher: EffectDispatcher,
    private val sideEffectRelay: Resolver,
) : LifecycleBinder {

    private fun bindRefreshRequests(right: LifecycleScope) {
        // The flow is collected, but its values need no handling here.
        right.collect(feature.toFlow()) {}
    }

    /**
     * The loading branch fills the grid with placeholders, five per row, so a layout with rowCount
     * 2 shows 10 loading cards.
     */
    private fun bindStateChanges(left: LifecycleScope) {
        left.bind(
            feature.toStateFlow().mapNotNull { state ->
                when (state) {
                    is GamesPreview.State.Loaded -> state.buildLoadedState()
                    is GamesPreview.State.Loading -> GamesPreviewView.State.Loading(
                        title = config.title,
                        viewAllButton = config.buildViewAll(),
                        games = List(config.layout.rowCount * 5) { GameCardState.LoadingGameCard }.toImmutableList(),
                        layout = config.toLayout(),
                    )

                    is GamesPreview.State.Error -> GamesPreviewView.State.Hidden
                }
            },
            view,
        )
    }

    private fun bindNavigation(left: LifecycleScope) {
        // This collector and the one in bindRefreshKicks subscribe to the view's callbacks
        // separately, so each event reaches both and each handles only its own event types.
        left.collect(view.callbackFlow()) { event ->
            when (event) {
                is GamesPreviewView.Event.OnGameCardClicked -> {
                    // The lookup runs against the feature state at the moment of the click; if
                    // that yields null, for example because no loaded game has the clicked id, no
                    // navigation is emitted.
                    ifLoadedOrNull(feature.state) { state ->
                        state.findGame(event)
                    }?.let { game ->
                        navigationDispatcher.emit(
                            config.openGameAction.createAction(
                                GameLaunchArg.toQueryMap(
                                    productType = game.productType,
                                    productId = game.id,
                                    launchType = game.launchType,
                                    preloadedImageUrl = game.image,
                                )
                            )
                        )
                    }
                }

                is GamesPreviewView.Event.OnFavouriteClicked -> Unit
                // Emits only when the config has a view-all entry and that entry has an action;
                // otherwise the click is ignored.
                GamesPreviewView.Event.OnViewAllClicked -> {
                    config.viewAll?.action?.let { action ->
                        navigationDispatcher.emit(action.createAction())
                    }
                }
            }
        }
    }

    /**
     * Returns the first item whose game id matches, so with duplicate ids the earliest one wins,
     * and null when none match.
     */
    private fun GamesPreview.State.Loaded.findGame(
        event: GamesPreviewView.Event.OnGameCardClicked
    ) = games.find { it.game.id == event.gameId }?.game

    /**
     * Reacts to every state emission: Error calls resolveFirst, while Loaded and Loading both call
     * resolveSecond.
     */
    private fun bindEffects(scope: LifecycleScope) {
        scope.collect(feature.toStateFlow()) { state ->
            when (state) {
                is GamesPreview.State.Error -> sideEffectRelay.resolveFirst()
                is GamesPreview.State.Loaded -> sideEffectRelay.resolveSecond()
                is GamesPreview.State.Loading -> sideEffectRelay.resolveSecond()
            }
        }
    }

    /**
     * Only favourite clicks become ChangeFavourite actions; the other events map to null and
     * mapNotNull drops them before they reach the feature.
     */
    private fun bindRefreshKicks(scope: LifecycleScope) {
        scope.bind(
            view.callbackFlow().mapNotNull { event ->
                when (event) {
                    is GamesPreviewView.Event.OnFavouriteClicked ->
                        GamesPreview.Action.ChangeFavourite(id = event.gameId)

                    is GamesPreviewView.Event.OnGameCardClicked -> null
                    GamesPreviewView.Event.OnViewAllClicked -> null
                }
            },
            feature,
        )
    }

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // All bindings are made inside the startStop block, using the scope it provides.
        lifecycle.startStop {
            // Each refresh kick becomes a Reload action that carries the kick's force flag through
            // unchanged.
            bind(
                refreshKicker.events().map { event -> GamesPreview.Action.Reload(event.force) },
                feature,
            )
            bindRefreshKicks(this)
            bindStateChanges(this)
            bindRefreshRequests(this)
            bindNavigation(this)
            bindEffects(this)
        }
    }

    /**
     * Keeps the configured rowCount and only switches between the Large and Small layout types.
     */
    private fun GamesPreviewAppearanceConfig.toLayout(): GamesLayout {
        return when (val layout = layout) {
            is GamesPreviewAppearanceConfig.Layout.Large -> GamesLayout.Large(layout.rowCount)
            is GamesPreviewAppearanceConfig.Layout.Small -> GamesLayout.Small(layout.rowCount)
        }
    }

    /**
     * Builds one card per item in feature order; a Disabled favourite state hides the favourite
     * icon, while Enabled shows it with the item's isFavourite value.
     */
    private fun GamesPreview.State.Loaded.buildLoadedState(): GamesPreviewView.State.Loaded {
        return GamesPreviewView.State.Loaded(
            title = config.title,
            viewAllButton = config.buildViewAll(),
            games = (
                games.map { item ->
                    GameCardState.LoadedGameCard(
                        id = item.game.id,
                        title = item.game.name,
                        subtitle = item.game.provider,
                        url = item.game.image,
                        favourite = when (val state = item.favouriteState) {
                            is GamesPreview.State.Loaded.Item.FavouriteState.Disabled -> GameCardState.FavouriteState.HiddenFavourite
                            is GamesPreview.State.Loaded.Item.FavouriteState.Enabled -> GameCardState.FavouriteState.VisibleFavourite(
                                isFavourite = state.isFavourite
                            )
                        }
                    )
                }
            ).toImmutableList(),
            layout = config.toLayout(),
        )
    }

    /**
     * Returns null when the config has no view-all entry; the loaded view state reuses this
     * Loading.ViewAllButton type, with its icon converted through the image adapter.
     */
    private fun GamesPreviewAppearanceConfig.buildViewAll(): GamesPreviewView.State.Loading.ViewAllButton? {
        return viewAll?.let { viewAll ->
            GamesPreviewView.State.Loading.ViewAllButton(
                title = viewAll.text,
                icon = imageAdapter.toIcon(viewAll.icon)
            )
        }
    }
}
