/*
 * Builds a games preview feature that loads a game list, tracks favourite game ids and exposes
 * loading, loaded and error states. The bootstrapper turns auth status emissions, game responses
 * and favourite updates into wishes. The executor turns those wishes and user actions into effects
 * and starts loads. The reducer folds each effect into the state. A load call only reports failure
 * here; successful data reaches the state through the games stream. The favourite set is carried
 * through every state, so items can be flagged whenever games arrive.
 */
package games.preview.feature

import account.session.AuthSessionStore
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import favorites.FavouriteController
import games.Game
import games.GameMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pm.tech.block.games.preview.GamesPreview
import pm.tech.block.games.preview.GamesPreview.Action.ChangeFavourite
import pm.tech.block.games.preview.GamesPreview.Action.Reload
import pm.tech.block.games.preview.data.GamesResponse
import pm.tech.block.games.preview.ifLoading
import pm.tech.block.games.preview.whenLoaded
import pm.tech.network.MwResult
import ui.CallbackExecutor
import ui.ScopedRelayHolder
import kotlin.coroutines.CoroutineContext

public class GamesPreviewFeatureFactory internal constructor(
    private val featureFactory: FeatureFactory,
    private val favouriteController: FavouriteController,
    private val gameResponseMapper: GameMapper,
    private val authManager: AuthSessionStore,
    private val gamesLoader: GamesLoader
) {

    /**
     * Kotlin evaluates the default context at each call, so every feature built with it gets its
     * own new Job on the main dispatcher.
     */
    public fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main.plus(Job()),
        favouritesEnabled: Boolean,
        debug: Boolean = true
    ): GamesPreview = GamesPreviewFeatureWrapper(mainContext, favouritesEnabled, debug)

    /**
     * Internal messages sent from the bootstrapper to the executor's onAction.
     */
    private sealed interface Wish {
        data object Boot : Wish
        data class Loaded(val response: GamesResponse) : Wish
        data class FavouritesLoaded(val favorites: Set<String>) : Wish
    }

    private inner class Bootstrapper(
        mainContext: CoroutineContext,
        private val favouritesEnabled: Boolean,
    ) : ScopedRelayHolder<Wish>(mainContext) {

        /**
         * Every auth status emission, including the first, sends Boot, so each status change
         * cancels and restarts the load. With favourites disabled, no FavouritesLoaded wish is
         * ever sent.
         */
        override fun invoke() {
            scope.launch {
                authManager.getAuthStatus().collect {
                    send(Wish.Boot)
                }
            }
            scope.launch {
                gamesLoader.games().collect { response: GamesResponse ->
                    send(Wish.Loaded(response))
                }
            }
            if (favouritesEnabled) {
                scope.launch {
                    favouriteController.favourites().collect { games: Set<Game> ->
                        val favorites = games.map(Game::id).toSet()
                        send(Wish.FavouritesLoaded(favorites))
                    }
                }
            }
        }
    }

    private sealed class Effect {
        data class Loaded(val games: List<Game>) : Effect()
        data class FavouritesLoaded(val favorites: Set<String>) : Effect()
        data object Loading : Effect()
        data object GamesLoadingError : Effect()
    }

    private inner class Executor(mainContext: CoroutineContext) : CallbackExecutor<GamesPreview.Action, Wish, GamesPreview.State, Effect, Nothing>(mainContext) {

        private var loadJob: Job? = null

        /**
         * Only an ErrorResult is acted on here. The error is reported only while the state is
         * still Loading, so a failed reload after data has arrived leaves the loaded list in
         * place.
         */
        private fun relaunchLoad(getState: () -> GamesPreview.State) {
            // A pending load is cancelled before a new one starts.
            loadJob?.cancel()
            loadJob = scope.launch {
                val result = gamesLoader.load()
                if (result is MwResult.ErrorResult) {
                    getState().ifLoading {
                        sendMessage(Effect.GamesLoadingError)
                    }
                }
            }
        }

        override fun onAction(action: Wish, getState: () -> GamesPreview.State) {
            when (action) {
                Wish.Boot -> relaunchLoad(getState)
                is Wish.Loaded -> {
                    // Converts every response item with the mapper before wrapping the list in a
                    // Loaded effect.
                    val games = action.response.items.map(gameResponseMapper::map)
                    sendMessage(Effect.Loaded(games))
                }
                is Wish.FavouritesLoaded -> {
                    sendMessage(Effect.FavouritesLoaded(action.favorites))
                }
            }
        }

        override fun onIntent(intent: GamesPreview.Action, getState: () -> GamesPreview.State) {
            when (intent) {
                is ChangeFavourite -> {
                    getState().whenLoaded {
                        // An id that is not in the loaded list, or any state other than Loaded,
                        // makes the toggle a no-op.
                        val game = games.find { item -> item.game.id == intent.id } ?: return@whenLoaded
                        // The state is not changed directly; new flags arrive when the favourites
                        // stream emits again.
                        scope.launch { favouriteController.toggleFavourite(game.game) }
                    }
                }
                is Reload -> {
                    // A reload runs only when forced or after an error. For example, force = false
                    // in a Loaded state returns without any effect.
                    val isError = getState() is GamesPreview.State.Error
                    when {
                        intent.force || isError -> Unit
                        else -> return
                    }
                    // Loading is set before the load starts so that a failure can pass the
                    // ifLoading check and become Error.
                    sendMessage(Effect.Loading)
                    relaunchLoad(getState)
                }
            }
        }
    }

    private inner class Reducer : app.feature.state.Reducer<GamesPreview.State, Effect> {
        override fun GamesPreview.State.reduce(msg: Effect): GamesPreview.State {
            return when (msg) {
                is Effect.FavouritesLoaded -> {
                    when (this) {
                        is GamesPreview.State.Error -> GamesPreview.State.Error(msg.favorites)
                        is GamesPreview.State.Loaded -> {
                            // Each item is re-flagged against the new set. For example, the set
                            // {"a"} with items a and b gives a true and b false.
                            val newGames = games.map { game: GamesPreview.State.Loaded.Item ->
                                game.copy(
                                    favouriteState = GamesPreview.State.Loaded.Item.FavouriteState.Enabled(
                                        msg.favorites.contains(game.game.id)
                                    )
                                )
                            }
                            GamesPreview.State.Loaded(newGames, msg.favorites)
                        }

                        is GamesPreview.State.Loading -> GamesPreview.State.Loading(msg.favorites)
                    }
                }

                is Effect.Loaded -> {
                    // A null favourite set marks every item Disabled; otherwise each item is
                    // Enabled with its membership.
                    val favourites = favourites
                    val items = msg.games.map { game: Game ->
                        GamesPreview.State.Loaded.Item(
                            game = game,
                            favouriteState = favourites
                                ?.let { GamesPreview.State.Loaded.Item.FavouriteState.Enabled(it.contains(game.id)) }
                                ?: GamesPreview.State.Loaded.Item.FavouriteState.Disabled
                        )
                    }
                    GamesPreview.State.Loaded(items, favourites)
                }

                // Error and Loading keep the current favourite set, so favourites survive a reload
                // cycle.
                Effect.GamesLoadingError -> GamesPreview.State.Error(favourites)
                Effect.Loading -> GamesPreview.State.Loading(favourites)
            }
        }
    }

    /**
     * Implements Feature by delegating to the instance built by featureFactory.create, starting
     * from a default Loading state.
     */
    private inner class GamesPreviewFeatureWrapper(
        mainContext: CoroutineContext,
        favouritesEnabled: Boolean,
        debug: Boolean
    ) : GamesPreview, Feature<GamesPreview.Action, GamesPreview.State, Nothing> by featureFactory.create(
        name = "GamesPreviewFeature",
        initialState = GamesPreview.State.Loading(),
        bootstrapper = Bootstrapper(mainContext, favouritesEnabled),
        executor = Executor(mainContext),
        reducer = Reducer(),
    )
}
