/*
 * Connects a games-list feature to its view while the lifecycle runs. Feature states are mapped
 * into view states, view callbacks become feature actions or navigation, refresh events trigger
 * reloads, and feature states and events drive side-effect resolution and toasts. The four
 * observers are registered together on attach. When a card is clicked, the game is looked up in
 * the feature's current loaded state, and a configured open action is dispatched for it.
 */
package pm.tech.block.games.list

import app.component.param.createAction
import app.selvara.LifecycleScope
import app.selvara.startStop
import flags.state.LifecycleBinder
import bounty.button.ButtonEntityAdapter
import app.effects.Resolver
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.header.content.callbackFlow
import gamecard.GameCardLayout
import app.gamecard.GameCardState
import app.gamecard.GameCardState.FavouriteState.HiddenFavourite
import app.gamecard.GameCardState.FavouriteState.VisibleFavourite
import app.gamecard.GameCardState.LoadedGameCard
import app.gamecard.GameCardState.LoadingGameCard
import kotlinx.collections.immutable.toImmutableList as toItemList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lifecycle.bridge.Lifecycle
import loadstate.whenLoadedGetOrNull
import app.navigation2.EffectDispatcher
import app.navigation2.RefreshKicker
import pm.tech.block.games.list.GamesList.GamesListAction
import pm.tech.block.games.list.GamesList.GamesListAction.OnFavouriteClicked
import pm.tech.block.games.list.GamesList.GamesListAction.OnGameCardClicked
import pm.tech.block.games.list.GamesList.GamesListState
import pm.tech.block.games.list.GamesList.GamesListState.ErrorState
import pm.tech.block.games.list.GamesList.GamesListState.LoadedState
import pm.tech.block.games.list.GamesList.GamesListState.LoadingState
import pm.tech.block.games.list.GamesList.GamesListState.Pagination.Available as AvailablePagination
import pm.tech.block.games.list.GamesList.GamesListState.Pagination.Unavailable as UnavailablePagination
import pm.tech.block.games.list.GamesListFeature.Action
import pm.tech.block.games.list.GamesListFeature.State
import pm.tech.block.games.list.GamesListFeature.State.Loaded.PaginationStatus.Available
import pm.tech.block.games.list.GamesListFeature.State.Loaded.PaginationStatus.Finish
import app.toast.ToastHost
import app.toast.ToastHost.Toast.ScreenToast
import app.toast.ToastHost.Toast.ToastType.DefaultType

class GamesListPresenter(
    private val feature: GamesListFeature,
    private val view: GamesList,
    private val config: GamesListAppearanceConfig,
    private val refreshKicker: RefreshKicker,
    private val navigationDispatcher: EffectDispatcher,
    private val toastDispatcher: ToastHost,
    private val buttonAdapter: ButtonEntityAdapter,
    private val sideEffectRelay: Resolver
): LifecycleBinder {

    /**
     * super.attach runs before the observers are registered in the startStop block.
     */
    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            observeRefresh()
            observeClicks()
            observeEffects()
            observeViewState()
        }
    }

    private fun LifecycleScope.observeViewState() {
        // Every feature state is turned into a GamesListState through mapAsState before the view
        // receives it.
        val viewFlow = MappedStateFlow(source = feature.toStateFlow())
        collectIn(viewFlow, view)
    }

    private fun LifecycleScope.observeRefresh() {
        // Each refresh event becomes a Reload action that carries the event's force flag.
        refreshKicker.events() collectAndConsumeBy { feature.accept(GamesListFeature.Action.Reload(it.force)) }
    }

    private fun LifecycleScope.observeEffects() {
        val state = feature.toStateFlow()
        val events = feature.toFlow()

        // Every state emission resolves exactly one side effect: Error calls resolveFirst, and
        // Loaded or Loading call resolveSecond.
        state collectAndConsumeBy { new ->
            when (new) {
                is GamesListFeature.State.Error -> sideEffectRelay.resolveFirst()
                is GamesListFeature.State.Loaded,
                is GamesListFeature.State.Loading -> sideEffectRelay.resolveSecond()
            }
        }

        events collectAndConsumeBy { new ->
            when (new) {
                is GamesListFeature.Event.OnLoadingMoreError -> {
                    // A failed load-more shows a default toast with the configured pagination
                    // message.
                    toastDispatcher.show(ScreenToast(type = DefaultType, message = config.pagination.unavailableMessage))
                }
            }
        }
    }

    private fun LifecycleScope.observeClicks() {
        // The view's callbacks are collected twice. Here, favourite and load-more clicks go to the
        // feature through ActionFlow. Below, only card clicks are handled, as navigation.
        dispatchIn(ActionFlow(view.callbackFlow()), feature)

        view.callbackFlow() collectAndConsumeBy { new ->
            when (new) {
                is GamesListAction.OnFavouriteClicked,
                GamesListAction.OnLoadMoreClicked -> {}
                is GamesListAction.OnGameCardClicked -> {
                    // The game is found by matching the clicked id against the feature's current
                    // games. If no game is found, the result is null and the click does nothing.
                    val gameEntityEffect = feature.state.whenLoadedGetOrNull { loaded ->
                        loaded.games.find { it.game.id == new.gameId }?.game
                    }

                    when {
                        // The open action is built from config with the game's id and product type
                        // as parameters.
                        gameEntityEffect != null -> navigationDispatcher dispatch config.openGameAction.createAction(
                            mapOf(
                                "game_id" to gameEntityEffect.id,
                                "product_type" to gameEntityEffect.productType
                            )
                        )

                        else -> {}
                    }
                }
            }
        }
    }

    private fun State.mapAsState(): GamesListState = when (this) {
        is State.Error -> ErrorState
        is State.Loading -> {
            // Builds placeholderCount copies of the loading card. For example, a count of 6 gives
            // six LoadingGameCard entries, and 0 gives an empty list.
            val placeholders = config.pagination.placeholderCount
                .let { List<GameCardState>(it) { LoadingGameCard } }
                .toItemList()

            LoadingState(
                title = null,
                games = placeholders,
                layout = config.layout,
            )
        }
        is State.Loaded -> {
            // With Available, the hint is formatted from the loaded count and the total. For
            // example, a format "%d of %d" with 20 games and total 57 gives "20 of 57". The button
            // comes from the adapter, and isProcessing is passed through.
            val pagination = when (val status = paginationStatus) {
                is Available -> AvailablePagination(
                    isProcessing = status.isProcessing,
                    hint = config.pagination.countFormat.format(games.size, total),
                    button = buttonAdapter.adapt(config.pagination.button)
                )
                // Finish means nothing more can be loaded, so no hint or button is shown.
                Finish -> UnavailablePagination
            }

            val loadedItems = games
                .map<State.Loaded.Item, GameCardState> { item ->
                    val favourite = when (val it = item.favouriteState) {
                        is State.Loaded.Item.FavouriteState.Disabled -> HiddenFavourite
                        is State.Loaded.Item.FavouriteState.Enabled -> VisibleFavourite(it.isFavourite)
                    }

                    // The game's provider becomes the card subtitle, and its image becomes the
                    // card url.
                    LoadedGameCard(
                        id = item.game.id,
                        title = item.game.name,
                        subtitle = item.game.provider,
                        url = item.game.image,
                        favourite = favourite
                    )
                }
                .toItemList()

            // The title is null when config has no title. Otherwise it is formatted with the total
            // count.
            LoadedState(
                pagination = pagination,
                title = config.title?.format(total),
                games = loadedItems,
                layout = config.layout
            )
        }
    }

    /**
     * Both loading and loaded states read the card layout from this mapping of the configured
     * layout type.
     */
    private val GamesListAppearanceConfig.layout: GameCardLayout
        get() = when (layoutType) {
            GamesListAppearanceConfig.LayoutType.SMALL -> GameCardLayout.Small
            GamesListAppearanceConfig.LayoutType.LARGE -> GameCardLayout.Large
        }

    /**
     * Declared inner so that collection can call mapAsState and read config. It wraps the
     * downstream collector instead of building intermediate flows.
     */
    inner class MappedStateFlow(
        private val source: Flow<State>
    ): Flow<GamesListState> {

        override suspend fun collect(collector: FlowCollector<GamesListState>) {
            source.collect(MappedStateCollector(collector))
        }

        inner class MappedStateCollector(
            private val collector: FlowCollector<GamesListState>
        ): FlowCollector<State> {

            override suspend fun emit(value: State) {
                // Each state from the source is mapped and emitted to the downstream collector in
                // the same order.
                collector.emit(value.mapAsState() ?: return)
            }

        }

    }

    /**
     * Converts view callbacks into feature actions.
     */
    class ActionFlow(
        private val source: Flow<GamesListAction>
    ): Flow<Action> {

        override suspend fun collect(collector: FlowCollector<Action>) {
            source.collect(ActionCollector(collector))
        }

        private class ActionCollector(
            private val collector: FlowCollector<Action>
        ): FlowCollector<GamesListAction> {

            override suspend fun emit(value: GamesListAction) {
                // A favourite click becomes ChangeFavourite for that game id, and load-more
                // becomes LoadMore.
                collector.emit(when (value) {
                    is OnFavouriteClicked -> Action.ChangeFavourite(value.gameId)
                    GamesListAction.OnLoadMoreClicked -> Action.LoadMore
                    // Card clicks lead to navigation and are not sent to the feature.
                    is OnGameCardClicked -> return
                })
            }

        }

    }

}
