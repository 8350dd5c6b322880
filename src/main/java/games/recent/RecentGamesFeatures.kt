/*
 * Builds a swimlane feature that shows recently played games, optionally narrowed to one section,
 * each marked with its favourite status. When the feature starts, the loader runs two collectors,
 * one on the fetcher's refresh stream and one on the favourites stream, and dispatches internal
 * actions from them. The actor turns those actions, and the user's toggle-favourite and reload
 * intents, into messages. The reducer maps each message onto a Loading, Loaded or Error state.
 * Loading and Error can hold the favourite ids, so a later Loaded can mark its items straight
 * away.
 */
package games.recent

import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import favorites.FavouriteController
import games.Game
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneContract
import pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneContract.Action
import pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneContract.Action.ChangeFavourite
import pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneContract.Action.Reload
import pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneContract.State
import pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneContract.State.Error
import pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneContract.State.Loaded
import pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneContract.State.Loaded.Item as GameItem
import pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneContract.State.Loaded.Item.FavouriteState
import pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneContract.State.Loading
import pm.tech.block.integrated.games.games_swimlane.whenLoaded
import pm.tech.network.MwResult
import recentgames.RecentFetcher
import ui.CallbackExecutor
import ui.ScopedRelayHolder
import kotlin.coroutines.CoroutineContext

class RecentGamesFeatures(
    private val featureFactory: FeatureFactory,
    private val recentFetcher: RecentFetcher,
    private val favouritesController: FavouriteController,
) {
    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob(),
        section: String?,
        limit: Int,
        autoStart: Boolean = true,
    ): GamesSwimlaneContract = RecentGamesFeatureWrapper(section, limit, mainContext, autoStart)

    /**
     * Delegates all Feature behaviour to the feature the factory builds, with Loading as its first
     * state; the loader and the actor each get their own copy of section, limit and context.
     */
    inner class RecentGamesFeatureWrapper(
        section: String?,
        limit: Int,
        mainContext: CoroutineContext,
        autoStart: Boolean,
    ) : GamesSwimlaneContract,
        Feature<GamesSwimlaneContract.Action, GamesSwimlaneContract.State, Nothing> by featureFactory.create(
            "GamesRecentFeature",
            Loading(),
            RecentLoader(section, limit, mainContext),
            RecentActor(section, limit, mainContext),
            RecentReducer(),
            autoStart,
        )

    inner class RecentActor(
        private val section: String?,
        private val limit: Int,
        mainContext: CoroutineContext,
    ) : CallbackExecutor<Action, RecentAction, State, RecentMessage, Nothing>(mainContext) {
        // Handles the internal actions that the loader dispatches. A FetchError is dropped while a
        // list is already shown, so a failed refresh keeps the games already on screen.
        override fun onAction(action: RecentAction, getState: () -> State) {
            when (action) {
                is RecentAction.FavouritesLoaded -> sendMessage(
                    RecentMessage.FavouritesLoaded(action.favorites)
                )

                is RecentAction.FetchError -> if (getState() !is Loaded) sendMessage(
                    RecentMessage.GamesLoadingError
                )

                is RecentAction.Loaded -> {
                    // A null section keeps every game; otherwise only games whose productType
                    // equals the section stay, so three fetched games with one match give a
                    // one-item list.
                    val games = action.games
                        ?.filter { section == null || it.productType == section }
                    // A missing list leaves a loading state unchanged
                    if (games == null && getState() is Loading) {
                        return
                    }
                    // Reached with null only when the state is not Loading; null, or a list that
                    // filtering emptied, such as two games with none in the section, becomes an
                    // error.
                    if (games.isNullOrEmpty()) sendMessage(RecentMessage.GamesLoadingError)
                    else sendMessage(RecentMessage.Loaded(games))
                }
            }
        }

        override fun onIntent(intent: Action, getState: () -> State) {
            when (intent) {
                is ChangeFavourite -> getState().whenLoaded {
                    // An id that is not in the loaded list is ignored; the toggle only calls the
                    // controller, and the new flag reaches the state through the favourites stream
                    // the loader observes.
                    val item = games.firstOrNull { it.game.id == intent.gameId } ?: return@whenLoaded
                    scope.launch {
                        favouritesController.toggleFavourite(item.game)
                    }
                }
                is Reload -> {
                    // A reload that is not forced runs only from Error, so a lane that is loaded
                    // or still loading is not fetched again.
                    if (intent.isForced || getState() is Error) {
                        scope.launch {
                            sendMessage(RecentMessage.Loading)
                            // The list from getRecentGames is used as returned, without the
                            // productType filter that onAction applies.
                            recentFetcher.loadRecent(limit, section)
                            val games = recentFetcher.getRecentGames(section)
                            if (games.isNullOrEmpty()) sendMessage(RecentMessage.GamesLoadingError)
                            else sendMessage(RecentMessage.Loaded(games))
                        }
                    }
                }
            }
        }
    }

    inner class RecentLoader(
        private val section: String?,
        private val limit: Int,
        mainContext: CoroutineContext,
    ) : ScopedRelayHolder<RecentAction>(mainContext) {
        /**
         * Both collectors run in the holder's scope, independently of each other, until that scope
         * is cancelled.
         */
        override fun invoke() {
            scope.launch {
                // Success carries a list that may be null, which the actor treats differently from
                // an error result.
                recentFetcher.refreshRecent(limit, section).collect {
                    when (it) {
                        is MwResult.SuccessResult -> dispatch(RecentAction.Loaded(it.result))
                        is MwResult.ErrorResult -> dispatch(RecentAction.FetchError)
                    }
                }
            }
            scope.launch {
                // Each favourites emission is reduced to a set of game ids before it is
                // dispatched.
                favouritesController.observeFavourites().collect { favourites ->
                    dispatch(RecentAction.FavouritesLoaded(favourites.map { it.id }.toSet()))
                }
            }
        }
    }

    inner class RecentReducer : Reducer<State, RecentMessage> {
        /**
         * Maps each message to a new state; for Loaded, favourite flags are read from the current
         * state's favourites.
         */
        override fun State.reduce(msg: RecentMessage): State = when (msg) {
            is RecentMessage.Loaded -> Loaded(
                msg.games.map {
                    // Null favourites means none have been observed yet, so items show Disabled;
                    // otherwise Enabled with a flag, e.g. ids {a} marks game a true and game b
                    // false.
                    GameItem(
                        it,
                        if (favourites == null) FavouriteState.Disabled
                        else FavouriteState.Enabled(favourites?.contains(it.id) == true),
                    )
                },
                favourites,
            )
            is RecentMessage.FavouritesLoaded -> when (this) {
                is Loaded -> Loaded(
                    games.map {
                        // Every item becomes Enabled here, including items that were Disabled
                        // before the favourites arrived.
                        it.copy(favouriteState = FavouriteState.Enabled(msg.favorites.contains(it.game.id)))
                    },
                    msg.favorites,
                )
                is Loading -> Loading(msg.favorites)
                is Error -> Error(msg.favorites)
            }
            // These states start without favourite ids, while FavouritesLoaded keeps them on
            // Loading and Error.
            RecentMessage.GamesLoadingError -> Error()
            RecentMessage.Loading -> Loading()
        }
    }

    /**
     * Actions that the loader dispatches to the actor.
     */
    sealed interface RecentAction {
        data class Loaded(val games: List<Game>?) : RecentAction
        data object FetchError : RecentAction
        data class FavouritesLoaded(val favorites: Set<String>) : RecentAction
    }

    /**
     * Messages that the actor sends to the reducer.
     */
    sealed class RecentMessage {
        data class Loaded(val games: List<Game>) : RecentMessage()
        data class FavouritesLoaded(val favorites: Set<String>) : RecentMessage()
        data object GamesLoadingError : RecentMessage()
        data object Loading : RecentMessage()
    }
}
