/*
 * Builds a paging games list feature from three parts: a bootstrapper that turns relay events and
 * the favourites stream into internal actions, an executor that turns those actions and user
 * intents into state messages while running pager jobs, and a reducer that folds the messages into
 * GamesListFeature.State. A Query event resets the pager, starts observing its pages for that
 * query and then fetches the first page. Each observed emission becomes a GamesLoaded message and
 * a header emission. The executor keeps one observation job and one fetch job, cancelling the
 * previous one before starting the next, and the reducer merges favourite ids into loaded items
 * whichever arrives first.
 */
package games.state

import app.casino.GamesPager
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import favorites.FavouriteController
import games.Game
import games.GameMapper
import gameslist.GamesHeaderSink
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import pm.tech.block.games.list.GamesListFeature
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import sdui.cache.GamesRelay
import sdui.cache.RelayEvent
import kotlinx.collections.immutable.toImmutableSet
import ui.CallbackExecutor
import ui.ScopedRelayHolder

/**
 * Every feature created by one provider reuses these same collaborators, so two features from it
 * drive one pager, one relay and one favourites controller.
 */
class GamesListFeatureProvider(
    private val featureFactory: FeatureFactory,
    private val favouriteController: FavouriteController,
    private val gameResponseMapper: GameMapper,
    private val headerEmitter: GamesHeaderSink,
    private val gamesLoader: GamesPager,
    private val gamesRelay: GamesRelay
) {

    /**
     * The default context is built per call, so each feature gets its own SupervisorJob unless the
     * caller passes a context. initialLoadEnabled only decides whether favourites are collected;
     * relay events are collected either way.
     */
    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob(),
        initialLoadEnabled: Boolean,
        autoStart: Boolean = true
    ): GamesListFeature {
        return GamesListFeatureImpl(
            mainContext = mainContext,
            initialLoadEnabled = initialLoadEnabled,
            autoStart = autoStart
        )
    }

    /**
     * Internal actions that StartupActor sends and GamesListExecutor.onAction handles, kept apart
     * from the public GamesListFeature.Action intents.
     */
    sealed interface GamesListAction {

        data object SetLoading : GamesListAction

        data object SetHidden : GamesListAction

        data class LoadInitial(
            val query: Map<String, String>
        ) : GamesListAction

        data class FavouritesLoaded(
            val favorites: Set<String>
        ) : GamesListAction
    }

    /**
     * Bootstrapper passed to the feature factory and started through invoke. Each collector runs
     * in the holder's scope and forwards every upstream item as exactly one action.
     */
    inner class StartupActor(
        mainContext: CoroutineContext,
        private val initialLoadEnabled: Boolean
    ) : ScopedRelayHolder<GamesListAction>(mainContext = mainContext) {

        private fun loadFavourites() {
            scope.launch {
                favouriteController
                    .favourites()
                    .collect {
                        // Only ids are kept, so the reducer can test membership per game;
                        // duplicate ids collapse in the set.
                        val favouriteIds = it.map { game -> game.id }.toSet()
                        send(GamesListAction.FavouritesLoaded(favouriteIds))
                    }
            }
        }


        private fun loadGames() {
            scope.launch {
                gamesRelay
                    .events
                    .collect { event ->
                        when (event) {
                            // Hidden is turned into SetHidden, which the executor shows as the
                            // error state. Loading and Query each map to their own action with no
                            // filtering.
                            RelayEvent.Hidden -> {
                                send(GamesListAction.SetHidden)
                            }
                            RelayEvent.Loading -> {
                                send(GamesListAction.SetLoading)

                            }
                            is RelayEvent.Query -> {
                                send(GamesListAction.LoadInitial(event.query))
                            }
                        }
                    }
            }
        }

        /**
         * Both collectors are launched coroutines, so calling loadGames first does not fix which
         * collector's first action arrives first.
         */
        override operator fun invoke() {
            loadGames()

            if (initialLoadEnabled) {
                loadFavourites()
            }
        }
    }


    // region Executor

    inner class GamesListExecutor(mainContext: CoroutineContext) :
        CallbackExecutor<GamesListFeature.Action, GamesListAction, GamesListFeature.State, GamesListState, GamesListFeature.Event>(
            mainContext = mainContext
        ) {

        /**
         * Job of the current page fetch. loadPage replaces it, and it is cancelled by a new query,
         * by SetLoading and by SetHidden.
         */
        private var gamesJob: Job? = null
        /**
         * Job collecting observeGames for the current query, not the favourites stream.
         * loadFavourites replaces it, and SetLoading and SetHidden cancel it.
         */
        private var favouritesJob: Job? = null

        /**
         * Starts a fresh query in this order: cancel any fetch, reset the pager, move the state to
         * Loading, replace the observer with one for the new query, then fetch the first page with
         * the initial error handler.
         */
        private fun loadInitial(
            getState: () -> GamesListFeature.State,
            query: Map<String, String>
        ) {
            // A page of the previous query still loading would count on the pager after reset.
            gamesJob?.cancel()
            gamesLoader.reset()
            sendMessage(GamesListState.InitialLoading)

            // Errors from this first page go through handleInitialError. Later pages report
            // through onPaginationError instead. The page is fetched once the new query's observer
            // is launched: the pager's signal and an in-memory cache keep nothing for a later one.
            loadFavourites(query) { loadPage(query, onError = { handleInitialError(getState, it) }) }
        }

        /**
         * Only a state still in Loading becomes Error. If the observer has already produced a
         * Loaded state, the failed fetch leaves the shown list untouched.
         */
        private fun handleInitialError(getState: () -> GamesListFeature.State, error: NetworkError<Unit>) {
            val currentState = getState()
            if (currentState is GamesListFeature.State.Loading) {
                sendMessage(GamesListState.InitialLoadingError)
            }
        }

        /**
         * Pagination needs an active state that is Loaded with a non-null query, otherwise the
         * intent does nothing. For example, an Error state or a Loaded state whose query is null
         * sends no message and starts no fetch.
         */
        private fun loadNextPage(getState: () -> GamesListFeature.State) {
            if (getState().isActive()) {
                val query = whenLoadedGetOrNull(getState()) { extractQuery() }
                if (query != null) {
                    sendMessage(GamesListState.PaginationLoading)
                    // The same query as the first page is passed again, so which page comes next
                    // rests on the pager's own state, which loadInitial resets. Results still
                    // arrive through the observer already running.
                    loadPage(query, onError = this::onPaginationError)
                }
            }
        }

        private fun GamesListFeature.State.Loaded.extractQuery(): Map<String, Any>? {
            return query
        }

        /**
         * A failed later page keeps the loaded games, clears the in-flight flag through the
         * reducer and posts a one-off event for the UI.
         */
        private fun onPaginationError(error: NetworkError<Unit>) {
            sendMessage(GamesListState.PaginationLoadingError)
            postNews(GamesListFeature.Event.OnLoadingMoreError)
        }

        /**
         * The outer coroutine cancels the previous observer and waits for it to finish before
         * launching the new one, so two observers never send GamesLoaded together.
         */
        private fun loadFavourites(query: Map<String, String>, onObserving: () -> Unit) {
            scope.launch {
                favouritesJob?.cancelAndJoin()
                favouritesJob = launch {
                    gamesLoader
                        .observeGames(query)
                        .collect { lazyState ->

                            val favourites =
                                lazyState.gamesResponse.map { gameModel -> gameResponseMapper.map(gameModel) }

                            // Each emission carries the full mapped list with the pager's total
                            // and bottom flag. The reducer replaces the games with this list
                            // rather than appending to them.
                            sendMessage(
                                GamesListState.GamesLoaded(
                                    query = lazyState.query,
                                    total = lazyState.total,
                                    games = favourites,
                                    isBottomReached = lazyState.isBottomReached
                                )
                            )

                            // The header sink gets the unmapped responses, after the state message
                            // for the same emission.
                            headerEmitter.emitHeader(lazyState.gamesResponse)
                        }
                }
                // Runs only after the old observer has finished and the new one is launched, so
                // the first fetch is not delivered to an observer being replaced.
                onObserving()
            }
        }

        /**
         * Needs a Loaded state that contains the id, otherwise it returns silently. The state is
         * not changed here; new flags arrive only when the favourites stream emits again, and only
         * if StartupActor collects it.
         */
        private fun toggleFavourite(
            getState: () -> GamesListFeature.State,
            id: String
        ) {
            val state = getState()
            val games =
                whenLoadedGetOrNull(state) { extractGames() } ?: return
            val item = games.firstOrNull { it.game.id == id } ?: return
            scope.launch {
                favouriteController.toggleFavourite(game = item.game)
            }
        }


        private fun GamesListFeature.State.Loaded.extractGames(): List<GamesListFeature.State.Loaded.Item> {
            return games
        }

        /**
         * Runs one fetch at a time: the previous fetch is cancelled and awaited first, so a
         * LoadMore arriving during a load supersedes it. Only ErrorResult is handled here; fetched
         * games reach the state through the observer.
         */
        private fun loadPage(
            query: Map<String, Any>,
            onError: (NetworkError<Unit>) -> Unit
        ) {
            scope.launch {
                gamesJob?.cancelAndJoin()
                gamesJob = launch {
                    val result = gamesLoader
                        .fetch(query = query)
                    if (result is MwResult.ErrorResult) {
                        onError(result.result)
                    }
                }
            }
        }

        /**
         * SetLoading and SetHidden stop both jobs, so a pending page or a late observer emission
         * cannot overwrite the Loading or Error state they set.
         */
        override fun onAction(
            action: GamesListAction,
            getState: () -> GamesListFeature.State
        ) {
            when (action) {
                is GamesListAction.LoadInitial -> loadInitial(getState, action.query)
                is GamesListAction.SetLoading -> {
                    sendMessage(GamesListState.InitialLoading)
                    gamesJob?.cancel()
                    favouritesJob?.cancel()
                }
                is GamesListAction.SetHidden -> {
                    sendMessage(GamesListState.InitialLoadingError)
                    gamesJob?.cancel()
                    favouritesJob?.cancel()
                }
                is GamesListAction.FavouritesLoaded -> {
                    sendMessage(
                        GamesListState.FavouritesLoaded(
                            favorites = action.favorites
                        )
                    )
                }
            }
        }

        override fun onIntent(
            intent: GamesListFeature.Action,
            getState: () -> GamesListFeature.State
        ) {
            when (intent) {
                is GamesListFeature.Action.LoadMore -> loadNextPage(getState)
                is GamesListFeature.Action.Reload -> Unit
                is GamesListFeature.Action.ChangeFavourite -> toggleFavourite(getState, intent.id)
            }
        }

    }

    // endregion

    // region Reducer

    sealed class GamesListState {
        /**
         * Messages from the executor to the reducer. InitialLoading and InitialLoadingError
         * replace the whole state and keep only favourites, while the pagination messages change
         * only a Loaded state.
         */
        data object InitialLoading : GamesListState()

        data object InitialLoadingError : GamesListState()

        data object PaginationLoading : GamesListState()

        data object PaginationLoadingError : GamesListState()

        data class GamesLoaded(
            val query: Map<String, Any>,
            val total: Int,
            val games: List<Game>,
            val isBottomReached: Boolean
        ) : GamesListState()

        data class FavouritesLoaded(
            val favorites: Set<String>
        ) : GamesListState()
    }

    inner class GamesListReducer :
        Reducer<GamesListFeature.State, GamesListState> {

        /**
         * Favourites carry over through every message: the Loading and Error states copy them into
         * an immutable set, and a null value stays null.
         */
        override fun GamesListFeature.State.reduce(msg: GamesListState): GamesListFeature.State {
            return when (msg) {
                GamesListState.InitialLoading -> {
                    GamesListFeature.State.Loading(
                        favourites = favourites?.let { it.toImmutableSet() }
                    )
                }
                GamesListState.PaginationLoading -> {
                    // Only a Loaded state is switched to processing. For any other state
                    // whenLoadedGetOrNull yields null and the state is returned unchanged; the
                    // same holds for PaginationLoadingError.
                    whenLoadedGetOrNull(this) { startPaginationLoading() } ?: this
                }
                GamesListState.InitialLoadingError -> {
                    GamesListFeature.State.Error(
                        favourites = favourites?.let { it.toImmutableSet() }
                    )
                }
                GamesListState.PaginationLoadingError -> {
                    whenLoadedGetOrNull(this) { stopPaginationLoading() } ?: this
                }
                is GamesListState.GamesLoaded -> {
                    reduceGamesLoaded(this, msg)
                }
                is GamesListState.FavouritesLoaded -> {
                    reduceFavouritesLoaded(this, msg)
                }
            }
        }

        /**
         * Builds each item's favourite state from the current favourites. With favourites {"a"}
         * and games a and b, a becomes Enabled(true) and b Enabled(false). With null favourites,
         * which is the case until a FavouritesLoaded message has been reduced, both become
         * Disabled.
         */
        private fun reduceGamesLoaded(
            state: GamesListFeature.State,
            msg: GamesListState.GamesLoaded
        ): GamesListFeature.State.Loaded {
            // Available(isProcessing = false) also clears any in-flight pagination flag set by
            // PaginationLoading.
            val paginationStatus = if (msg.isBottomReached) {
                // When the bottom is reached, Finish replaces Available, so the status reports
                // that no more pages remain.
                GamesListFeature.State.Loaded.PaginationStatus.Finish
            } else {
                GamesListFeature.State.Loaded.PaginationStatus.Available(isProcessing = false)
            }

            val favourites = state.favourites
            val games = msg.games.map { game ->
                val favouriteState = if (favourites == null) {
                    GamesListFeature.State.Loaded.Item.FavouriteState.Disabled
                } else {
                    val isFavourite = favourites.contains(game.id)
                    GamesListFeature.State.Loaded.Item.FavouriteState.Enabled(isFavourite = isFavourite)
                }
                GamesListFeature.State.Loaded.Item(game = game, favouriteState = favouriteState)
            }

            return GamesListFeature.State.Loaded(
                query = msg.query,
                paginationStatus = paginationStatus,
                total = msg.total,
                games = games,
                favourites = favourites
            )
        }

        /**
         * Favourites that arrive before any games are stored on the Loading or Error state, so
         * reduceGamesLoaded can apply them later. On a Loaded state every item is recomputed as
         * Enabled; for example, item b turns Enabled(true) when the set grows from {"a"} to
         * {"a","b"}.
         */
        private fun reduceFavouritesLoaded(
            state: GamesListFeature.State,
            msg: GamesListState.FavouritesLoaded
        ): GamesListFeature.State {
            return when (state) {
                is GamesListFeature.State.Loaded -> {
                    val games = state.games.map { item ->
                        item.copy(
                            favouriteState = GamesListFeature.State.Loaded.Item.FavouriteState.Enabled(
                                isFavourite = msg.favorites.contains(item.game.id)
                            )
                        )
                    }

                    GamesListFeature.State.Loaded(
                        query = state.query,
                        paginationStatus = state.paginationStatus,
                        total = state.total,
                        games = games,
                        favourites = msg.favorites
                    )
                }
                is GamesListFeature.State.Loading -> {
                    GamesListFeature.State.Loading(favourites = msg.favorites)
                }
                is GamesListFeature.State.Error -> {
                    GamesListFeature.State.Error(favourites = msg.favorites)
                }
            }
        }

        /**
         * Marks a page request as in flight, whatever status was there before. reduceGamesLoaded
         * or stopPaginationLoading clears the flag.
         */
        private fun GamesListFeature.State.Loaded.startPaginationLoading(): GamesListFeature.State.Loaded {
            return copy(
                paginationStatus = GamesListFeature.State.Loaded.PaginationStatus.Available(
                    isProcessing = true
                )
            )
        }

        private fun GamesListFeature.State.Loaded.stopPaginationLoading(): GamesListFeature.State.Loaded {
            return copy(
                paginationStatus = GamesListFeature.State.Loaded.PaginationStatus.Available(
                    isProcessing = false
                )
            )
        }
    }

    // endregion

    private inner class GamesListFeatureImpl(
        mainContext: CoroutineContext,
        initialLoadEnabled: Boolean,
        autoStart: Boolean
    ) : GamesListFeature, Feature<GamesListFeature.Action, GamesListFeature.State, GamesListFeature.Event> by featureFactory.create<GamesListFeature.Action, GamesListAction, GamesListState, GamesListFeature.State, GamesListFeature.Event>(
        name = "GamesListFeature",
        initialState = GamesListFeature.State.Loading(),
        bootstrapper = StartupActor(mainContext, initialLoadEnabled),
        executor = GamesListExecutor(mainContext),
        reducer = GamesListReducer(),
        autoStart = autoStart
    )
}
