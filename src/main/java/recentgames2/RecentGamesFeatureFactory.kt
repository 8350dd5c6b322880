/*
 * Builds a games-preview feature listing recently played games, optionally narrowed to one
 * category and marked with favourite flags. An effect streams refresh results and the favourites
 * set as actions, the store turns those actions and user intents into messages, and the reducer
 * folds messages into Loading, Error or Loaded state. The favourites set is carried through every
 * state, so it survives reloads. A Reload intent starts a separate one-shot fetch, cancelling any
 * earlier one, alongside the streamed refreshes.
 */
package recentgames2

import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import favorites.FavouriteController
import games.Game
import games.GameId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pm.tech.block.games.preview.GamesPreview
import pm.tech.block.games.preview.GamesPreview.State
import pm.tech.block.games.preview.whenLoaded
import pm.tech.network.MwResult
import recentgames.RecentFetcher
import ui.CallbackExecutor
import ui.ScopedRelayHolder
import kotlin.coroutines.CoroutineContext

class RecentGamesFeatureFactory(
    private val featureFactory: FeatureFactory,
    private val recentFetcher: RecentFetcher,
    private val favouritesController: FavouriteController
) {

    /**
     * The default context is built per call, so each feature gets its own Job unless the caller
     * passes one. A null category disables filtering.
     */
    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main + Job(),
        category: String?,
        limit: Int,
        keepAlive: Boolean = true
    ): GamesPreview = RecentGamesFeature(this, category, limit, mainContext, keepAlive)

    inner class RecentGamesStore(
        private val category: String?,
        private val limit: Int,
        mainContext: CoroutineContext
    ) : CallbackExecutor<GamesPreview.Action, RecentAction, State, RecentGamesMsg, Nothing>(mainContext) {

        // Written only by loadGames, so a newer reload can cancel the one still running.
        private var loadJob: Job? = null

        @Suppress("UNCHECKED_CAST")
        override fun onAction(action: RecentAction, getState: () -> State) {
            handleAction(action, getState)
        }

        @Suppress("UNCHECKED_CAST")
        override fun onIntent(intent: GamesPreview.Action, getState: () -> State) {
            handleIntent(intent, getState)
        }

        // Turns effect actions into messages, using the current state to drop updates that would
        // hide data already shown.
        protected fun handleAction(action: RecentAction, getState: () -> State) {
            when (action) {
                is RecentAction.Loaded -> {
                    // Without a category every game is kept
                    val games = action.games
                        ?.filter { category == null || it.productType == category }
                    // A null list while still Loading sends nothing and keeps the spinner.
                    // Otherwise a null list, or one emptied by the filter, becomes an error.
                    // Example: category "slots" with only "live" games leaves an empty list and
                    // sends GamesLoadingError, even from Loaded.
                    if (games != null || getState() !is State.Loading) {
                        if (games.isNullOrEmpty()) {
                            sendMessage(RecentGamesMsg.GamesLoadingError)
                        } else {
                            sendMessage(RecentGamesMsg.Loaded(games))
                        }
                    }
                }
                is RecentAction.FavouritesLoaded -> {
                    sendMessage(RecentGamesMsg.FavouritesLoaded(action.favorites))
                }
                RecentAction.FetchError -> {
                    // A failed refresh is ignored once games are shown, so the list is not
                    // replaced by an error.
                    if (getState() !is State.Loaded) {
                        sendMessage(RecentGamesMsg.GamesLoadingError)
                    }
                }
            }
        }

        protected fun handleIntent(intent: GamesPreview.Action, getState: () -> State) {
            when (intent) {
                is GamesPreview.Action.Reload -> {
                    val state = getState()
                    // Without force, only the Error state reloads. For example, Loading or Loaded
                    // with force=false returns at once.
                    val needsLoad = intent.force || state is State.Error
                    if (!needsLoad) return
                    loadGames()
                }
                is GamesPreview.Action.ChangeFavourite -> {
                    val state = getState()
                    // Toggling works only in Loaded and for an id present in the list. The new
                    // flag reaches the state through the favourites flow collected by the effect,
                    // not from here.
                    state.whenLoaded {
                        val item = games
                            .find { it.game.id == intent.id }
                        item?.let {
                            scope.launch {
                                favouritesController.toggleFavourite(it.game)
                            }
                        }
                    }
                }
            }
        }

        private fun loadGames() {
            loadJob?.cancel()
            // Loading is sent first, then the fetch runs and the fetcher's cached list is read.
            // Unlike the Loaded action, this list is not filtered by productType here.
            loadJob = scope.launch {
                sendMessage(RecentGamesMsg.Loading)
                recentFetcher.loadRecent(limit, category)
                val games = recentFetcher.getRecentGames(category)
                if (games.isNullOrEmpty()) {
                    sendMessage(RecentGamesMsg.GamesLoadingError)
                    return@launch
                }
                sendMessage(RecentGamesMsg.Loaded(games))
            }
        }
    }

    inner class RecentGamesReducer : Reducer<State, RecentGamesMsg> {
        /**
         * Every branch keeps the favourites set, so it outlives Loading and Error.
         */
        override fun State.reduce(msg: RecentGamesMsg): State {
            return when (msg) {
                is RecentGamesMsg.Loading -> State.Loading(favourites = favourites)
                is RecentGamesMsg.GamesLoadingError -> State.Error(favourites = favourites)
                is RecentGamesMsg.Loaded -> {
                    val favourites = this.favourites

                    val games = msg.games
                        .map { game ->
                            State.Loaded.Item(
                                game = game,
                                favouriteState = favourites?.let {
                                    State.Loaded.Item.FavouriteState.Enabled(
                                        isFavourite = game.id in favourites
                                    )
                                } ?: State.Loaded.Item.FavouriteState.Disabled
                            )
                        }
                    State.Loaded(games = games, favourites = favourites)
                }
                is RecentGamesMsg.FavouritesLoaded -> when (this) {
                    is State.Loaded -> {
                        // Once favourites arrive, every item switches to Enabled, including items
                        // that were Disabled.
                        val updatedItems = this.games
                            .map { item ->
                                item.copy(
                                    favouriteState = State.Loaded.Item.FavouriteState.Enabled(
                                        isFavourite = item.game.id in msg.favorites
                                    )
                                )
                            }
                        State.Loaded(games = updatedItems, favourites = msg.favorites)
                    }
                    is State.Loading -> State.Loading(favourites = msg.favorites)
                    is State.Error -> State.Error(favourites = msg.favorites)
                }
            }
        }
    }

    inner class FetchRecentEffect(
        private val category: String?,
        private val limit: Int,
        mainContext: CoroutineContext
    ) : ScopedRelayHolder<RecentAction>(mainContext) {

        override fun invoke() {
            // Both collectors run concurrently in the effect's scope. Result types other than
            // success or error are ignored, and a successful but null list is still forwarded.
            scope.launch {
                recentFetcher.refreshRecent(limit, category).collect { result ->
                    if (result is MwResult.SuccessResult) {
                        val games = result.result
                        send(RecentAction.Loaded(games))
                    }
                    if (result is MwResult.ErrorResult) {
                        send(RecentAction.FetchError)
                    }
                }
            }
            scope.launch {
                favouritesController.favourites()
                    .collect {
                        // Only ids are kept, matching the membership checks in the reducer.
                        val favourites = it.map { it.id }.toSet()
                        send(RecentAction.FavouritesLoaded(favourites))
                    }
            }
        }
    }

    /**
     * Actions sent by FetchRecentEffect and handled by RecentGamesStore.handleAction.
     */
    sealed interface RecentAction {
        data class Loaded(val games: List<Game>?) : RecentAction
        data class FavouritesLoaded(val favorites: Set<GameId>) : RecentAction
        data object FetchError : RecentAction
    }

    /**
     * Messages sent by the store and applied by RecentGamesReducer.
     */
    sealed class RecentGamesMsg {
        data object Loading : RecentGamesMsg()
        data object GamesLoadingError : RecentGamesMsg()
        data class Loaded(val games: List<Game>) : RecentGamesMsg()
        data class FavouritesLoaded(val favorites: Set<GameId>) : RecentGamesMsg()
    }

    /**
     * Delegates to a feature from featureFactory. It starts in Loading with no favourites, and
     * effect and store share the same category, limit and context.
     */
    class RecentGamesFeature constructor(
        factory: RecentGamesFeatureFactory,
        category: String?,
        limit: Int,
        context: CoroutineContext,
        keepAlive: Boolean
    ) : GamesPreview, Feature<GamesPreview.Action, GamesPreview.State, Nothing> by factory.featureFactory.create(
        "GamesRecentFeature",
        State.Loading(),
        factory.FetchRecentEffect(category, limit, context),
        factory.RecentGamesStore(category, limit, context),
        factory.RecentGamesReducer(),
        keepAlive
    )
}
