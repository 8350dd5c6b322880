package games.favourites

import cancellation.Consumer
import favorites.FavouriteController
import favorites.FavouritesWriter
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import games.Game
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneContract
import pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneContract.Action.ChangeFavourite
import pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneContract.Action.Reload
import pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneContract.State.Error
import pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneContract.State.Loaded
import pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneContract.State.Loaded.Item
import pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneContract.State.Loaded.Item.FavouriteState.Enabled
import pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneContract.State.Loading
import pm.tech.block.integrated.games.games_swimlane.mapLoading
import pm.tech.block.integrated.games.games_swimlane.whenLoaded
import pm.tech.network.MwResult
import pm.tech.network.MwResult.ErrorResult
import pm.tech.network.NetworkError
import ui.CallbackExecutor
import ui.ScopedRelayHolder
import kotlin.coroutines.CoroutineContext

/**
 * Builds favourites swimlane features: a bootstrapper streams favourites and fetch results in, a
 * processor turns those and UI intents into messages, and a reducer maps each message to a
 * swimlane state.
 */
class FavouritesSwimlaneFactory(
    private val featureFactory: FeatureFactory,
    private val favouritesFetcher: FavouritesWriter,
    private val favouritesController: FavouriteController
) {

    /**
     * The default context is evaluated on each call, so every feature built without an explicit
     * context gets its own SupervisorJob on the main dispatcher. A null nameQuery turns off
     * product-type filtering, and autoStart is passed straight to the feature factory.
     */
    fun createSwimlaneFeature(
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob(),
        nameQuery: String?,
        autoStart: Boolean = true,
    ): GamesSwimlaneContract {
        return FavouritesSwimlaneFeature(nameQuery, mainContext, autoStart)
    }

    /**
     * Internal actions, produced only by InitialFetchBootstrapper and consumed by
     * FavouritesActionProcessor.onAction.
     */
    sealed interface FavouritesAction {
        data class Loaded(val games: List<Game>) : FavouritesAction
        data class OnInitialFetchStateChanged(val result: MwResult<*, *>) : FavouritesAction
    }

    /**
     * Messages from the processor to FavouritesReducer; each one maps to exactly one swimlane
     * state.
     */
    sealed class FavouritesMessage {
        data object Loading : FavouritesMessage()
        data object GamesLoadingError : FavouritesMessage()
        data class Loaded(val games: List<Game>) : FavouritesMessage()
    }

    /**
     * Starts two independent collectors in the holder's scope, which run until that scope is
     * cancelled: one relays every favourites emission as a list, the other relays every fetch
     * result.
     */
    inner class InitialFetchBootstrapper(
        mainContext: CoroutineContext
    ) : ScopedRelayHolder<FavouritesAction>(mainContext) {
        override fun invoke() {
            scope.launch {
                favouritesController.favourites()
                    .collect {
                        send(
                            FavouritesAction.Loaded(it.toList())
                        )
                    }
            }
            scope.launch {
                favouritesFetcher.results
                    .collect {
                        send(FavouritesAction.OnInitialFetchStateChanged(it))
                    }
            }
        }
    }

    inner class FavouritesActionProcessor(
        private val nameQuery: String?,
        mainContext: CoroutineContext,
    ) : CallbackExecutor<GamesSwimlaneContract.Action, FavouritesAction, GamesSwimlaneContract.State, FavouritesMessage, Nothing>(mainContext) {

        /**
         * For Loaded, only games whose productType equals nameQuery are kept when a query is set.
         * For example, with nameQuery "slots" and games typed "slots" and "live", one game is
         * published; if none match, or the list is empty, the state becomes Error instead.
         */
        override fun onAction(action: FavouritesAction, getState: () -> GamesSwimlaneContract.State): Unit { when (action) {
            is FavouritesAction.Loaded -> {
                action.games
                    .filter { nameQuery == null || it.productType == nameQuery }
                    .run {
                        if (isEmpty()) {
                            sendMessage(FavouritesMessage.GamesLoadingError)
                        } else {
                            sendMessage(FavouritesMessage.Loaded(this))
                        }
                    }
            }
            is FavouritesAction.OnInitialFetchStateChanged -> {
                // A fetch error becomes Error only while nothing is loaded yet, so a failed
                // refresh never replaces a list already on screen; successful results are ignored
                // here.
                if (action.result is ErrorResult) {
                    val error = action.result.result as NetworkError<*>
                    if (getState() !is Loaded) {
                        sendMessage(FavouritesMessage.GamesLoadingError)
                    }
                }
            }
        } }

        override fun onIntent(intent: GamesSwimlaneContract.Action, getState: () -> GamesSwimlaneContract.State) {
            when (intent) {
                is ChangeFavourite -> {
                    getState().whenLoaded {
                        toggleFavouriteWhenLoaded(intent, this)
                    }
                }
                is Reload -> {
                    // Reloads only when forced or after a failed load
                    if (!intent.isForced && getState() !is Error) return
                    // Loading is published before the suspending fetch, so the swimlane shows
                    // loading for as long as the request runs.
                    scope.launch {
                        sendMessage(FavouritesMessage.Loading)
                        val fetchResult = favouritesFetcher.fetchFavourites()
                        // On a failed fetch, the current state goes through mapLoading, which
                        // supplies publishCurrentFavourites with the state to use; this falls back
                        // to the favourites the controller already holds.
                        if (fetchResult is ErrorResult) {
                            val networkError = fetchResult.result
                            mapLoading(getState()) { state ->
                                publishCurrentFavourites(state)
                            }
                        }
                    }
                }
            } }

        /**
         * Does nothing if the game id is not in the loaded list or its favourite state is not
         * Enabled; the toggle itself runs asynchronously in the executor scope.
         */
        private fun toggleFavouriteWhenLoaded(
            action: ChangeFavourite,
            loaded: Loaded
        ) {
            val gameToDisable = loaded.games.find { it.game.id == action.gameId } ?: return
            if (gameToDisable.favouriteState !is Enabled) return
            scope.launch {
                favouritesController.toggleFavourite(gameToDisable.game)
            }
        }

        /**
         * Uses the same product-type filter and empty-means-Error rule as the Loaded action, but
         * reads the controller's favourites synchronously instead of waiting for the flow.
         */
        private fun publishCurrentFavourites(loaded: Loading) {
            val displayedGames = (favouritesController.getFavouriteGames()).toList()
                .filter { nameQuery == null || it.productType == nameQuery }
            if (displayedGames.isEmpty()) {
                sendMessage(FavouritesMessage.GamesLoadingError)
            } else {
                sendMessage(FavouritesMessage.Loaded(displayedGames.toList()))
            }
        }
    }

    /**
     * Ignores the previous state entirely; every loaded game is wrapped as an item with
     * Enabled(true), so all displayed favourites can be toggled.
     */
    inner class FavouritesReducer : Reducer<GamesSwimlaneContract.State, FavouritesMessage> {
        override fun GamesSwimlaneContract.State.reduce(msg: FavouritesMessage): GamesSwimlaneContract.State =
            when (msg) {
                is FavouritesMessage.Loaded -> Loaded(msg.games.map { Item(it, Enabled(true)) })
                FavouritesMessage.GamesLoadingError -> Error()
                FavouritesMessage.Loading -> Loading()
            }
    }

    /**
     * Adapts the factory-built feature to GamesSwimlaneContract by forwarding every call and the
     * state property to it.
     */
    private inner class FavouritesSwimlaneFeature(
        nameQuery: String?,
        mainContext: CoroutineContext,
        autoStart: Boolean,
    ) : GamesSwimlaneContract,
        Feature<GamesSwimlaneContract.Action, GamesSwimlaneContract.State, Nothing> {

        /**
         * Starts in Loading, and each feature instance gets its own bootstrapper, executor and
         * reducer sharing the given context.
         */
        private val feature = featureFactory.create<GamesSwimlaneContract.Action, FavouritesAction, FavouritesMessage, GamesSwimlaneContract.State, Nothing>(
            name = "GamesFavouritesFeature",
            initialState = Loading(),
            bootstrapper = InitialFetchBootstrapper(mainContext),
            executor = FavouritesActionProcessor(nameQuery, mainContext),
            reducer = FavouritesReducer(),
            autoStart = autoStart,
        )

        override fun accept(intent: GamesSwimlaneContract.Action) = feature.accept(intent)
        override fun start() = feature.start()
        override fun cancel() = feature.cancel()
        override fun subscribe(consumer: Consumer<GamesSwimlaneContract.State>) = feature.subscribe(consumer)
        override fun observe(consumer: Consumer<Nothing>) = feature.observe(consumer)
        override val state: GamesSwimlaneContract.State
            get() = feature.state
    }
}
