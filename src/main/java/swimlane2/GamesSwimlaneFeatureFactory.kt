/*
 * Builds the games swimlane feature by handing a bootstrapper, an executor and a reducer to
 * featureFactory. BootAction subscribes to auth status, the games stream and, when loadDetails is
 * set, the favourites stream, and turns each emission into an internal Action. GamesSwimlaneActor
 * turns those actions and UI intents into Messages. It fetches games on boot or reload and toggles
 * favourites. StateReducer folds the messages into Loading, Loaded or Error states, each carrying
 * the current favourite ids. Game lists reach the state only through observeGames; the fetchGames
 * result is used only to detect an error.
 */
package swimlane2

import account.session.AuthSessionStore
import favorites.FavouriteController
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import games.Game
import games.GameMapper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import pm.tech.network.MwResult
import pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneContract
import pm.tech.block.integrated.games.games_swimlane.data.GamesResponse
import pm.tech.block.integrated.games.games_swimlane.mapLoaded
import pm.tech.block.integrated.games.games_swimlane.mapLoading
import ui.CallbackExecutor
import ui.ScopedRelayHolder

class GamesSwimlaneFeatureFactory(
    private val featureFactory: FeatureFactory,
    private val favouriteController: FavouriteController,
    private val gameResponseMapper: GameMapper,
    private val authManager: AuthSessionStore,
    private val gamesLoader: GamesDataSource,
) {

    /**
     * Default arguments are evaluated on each call, so every feature built with the default
     * context gets its own SupervisorJob, and one failing coroutine does not cancel its siblings.
     * enabled becomes the feature's autoStart flag.
     */
    fun create(
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob(),
        loadDetails: Boolean = true,
        enabled: Boolean = true,
    ): GamesSwimlaneContract = GamesSwimlaneFeatureImpl(mainContext, loadDetails, enabled)

    protected sealed interface Action {
        data object Boot : Action
        data class Loaded(val response: GamesResponse) : Action
        data class FavouritesLoaded(val favorites: Set<String>) : Action
    }

    protected sealed class Message {
        data object Loading : Message()
        data class Loaded(val games: List<Game>) : Message()
        data object GamesLoadingError : Message()
        data class FavouritesLoaded(val favorites: Set<String>) : Message()
    }

    protected inner class BootAction(
        mainContext: CoroutineContext,
        private val loadDetails: Boolean,
    ) : ScopedRelayHolder<Action>(mainContext) {

        /**
         * Each stream is collected in its own coroutine, so all of them run at once. Every auth
         * status emission, repeats included, sends Boot, and each Boot starts a new fetch.
         */
        override fun invoke() {
            scope.launch {
                authManager.getAuthStatus().collect {
                    send(Action.Boot)
                }
            }
            scope.launch {
                gamesLoader.observeGames().collect {
                    send(Action.Loaded(it))
                }
            }

            // Favourites are only observed when details are requested
            if (loadDetails)
                scope.launch {
                    // Only the ids are kept, so the reducer can test membership against Game.id.
                    favouriteController.favourites().collect { games ->
                        send(Action.FavouritesLoaded(games.map { it.id }.toSet()))
                    }
                }
        }
    }

    protected inner class GamesSwimlaneActor(
        mainContext: CoroutineContext,
    ) : CallbackExecutor<GamesSwimlaneContract.Action, Action, GamesSwimlaneContract.State, Message, Nothing>(mainContext) {

        override fun onAction(action: Action, getState: () -> GamesSwimlaneContract.State) {
            when (action) {
                Action.Boot -> {
                    getGames(getState)
                }

                is Action.Loaded -> {
                    // Each response replaces the whole list, with every item mapped to a Game.
                    sendMessage(Message.Loaded(action.response.items.map(gameResponseMapper::map)))
                }

                is Action.FavouritesLoaded -> {
                    sendMessage(Message.FavouritesLoaded(action.favorites))
                }
            }
        }

        override fun onIntent(intent: GamesSwimlaneContract.Action, getState: () -> GamesSwimlaneContract.State) {
            when (intent) {
                is GamesSwimlaneContract.Action.Reload -> if (intent.isForced || getState() is GamesSwimlaneContract.State.Error) {
                    sendMessage(Message.Loading)
                    getGames(getState)
                }

                is GamesSwimlaneContract.Action.ChangeFavourite -> {
                    // The game is looked up by id in the loaded list, and an unknown id returns
                    // without toggling. The state is not changed here; favourite flags change only
                    // when a FavouritesLoaded message arrives.
                    getState().mapLoaded { loadedState ->
                        val selectedGame = loadedState.games.firstOrNull { it.game.id == intent.gameId } ?: return@mapLoaded
                        scope.launch {
                            favouriteController.toggleFavourite(selectedGame.game)
                        }
                    }
                }
            }
        }

        /**
         * The state is read after the fetch completes, so an error is sent only through mapLoading
         * on whatever state is current at that moment.
         */
        private fun getGames(stateGetter: () -> GamesSwimlaneContract.State) {
            scope.launch {
                gamesLoader.fetchGames().apply {
                    if (this is MwResult.ErrorResult) {
                        stateGetter().mapLoading { sendMessage(Message.GamesLoadingError) }
                    }
                }
            }
        }
    }

    protected inner class StateReducer : Reducer<GamesSwimlaneContract.State, Message> {
        override fun GamesSwimlaneContract.State.reduce(msg: Message): GamesSwimlaneContract.State = when (msg) {
            // Switching to Loading keeps the favourite ids already known.
            Message.Loading -> GamesSwimlaneContract.State.Loading(favourites)
            is Message.Loaded -> GamesSwimlaneContract.State.Loaded(
                msg.games.map { game ->
                    GamesSwimlaneContract.State.Loaded.Item(
                        game,
                        favourites?.let { GamesSwimlaneContract.State.Loaded.Item.FavouriteState.Enabled(it.contains(game.id)) }
                            ?: GamesSwimlaneContract.State.Loaded.Item.FavouriteState.Disabled
                    )
                },
                favourites
            )

            Message.GamesLoadingError -> GamesSwimlaneContract.State.Error(favourites)
            is Message.FavouritesLoaded -> when (this) {
                is GamesSwimlaneContract.State.Loaded -> GamesSwimlaneContract.State.Loaded(
                    games.map { item ->
                        item.copy(
                            favouriteState = GamesSwimlaneContract.State.Loaded.Item.FavouriteState.Enabled(msg.favorites.contains(item.game.id)),
                        )
                    },
                    msg.favorites,
                )

                is GamesSwimlaneContract.State.Loading -> GamesSwimlaneContract.State.Loading(msg.favorites)
                is GamesSwimlaneContract.State.Error -> GamesSwimlaneContract.State.Error(msg.favorites)
            }
        }
    }

    /**
     * All Feature behaviour is delegated to the instance featureFactory creates, which is wired to
     * this class's bootstrapper, executor and reducer and starts in Loading.
     */
    private inner class GamesSwimlaneFeatureImpl(
        mainContext: CoroutineContext,
        loadDetails: Boolean,
        isFeatureEnable: Boolean,
    ) : GamesSwimlaneContract, Feature<GamesSwimlaneContract.Action, GamesSwimlaneContract.State, Nothing> by featureFactory.create<GamesSwimlaneContract.Action, Action, Message, GamesSwimlaneContract.State, Nothing>(
        name = "GamesPreviewFeature",
        initialState = GamesSwimlaneContract.State.Loading(),
        bootstrapper = BootAction(mainContext, loadDetails),
        executor = GamesSwimlaneActor(mainContext),
        reducer = StateReducer(),
        autoStart = isFeatureEnable,
    )
}
