/*
 * Builds a games-list feature by handing a start-up loader, an executor and a reducer to
 * FeatureFactory. At start, InitialLoader collects the auth status, the games flow and,
 * optionally, the favourites, and turns each emission into an internal action. The executor turns
 * these actions and the user's intents into reducer messages, and it starts network loads through
 * gamesLoader. It checks the result of a load only for errors; loaded games reach the reducer
 * through the flow that InitialLoader collects. The reducer folds the messages into the Loading,
 * Loaded or Error states and keeps the favourites set in all three.
 */
package games.state

import favorites.FavouriteController
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import games.Game
import games.GameMapper
import gameslist.GamesHeaderSink
import gameslist.GamesListSource
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import pm.tech.block.games.list.GamesListFeature
import pm.tech.block.subs.games_basic.common.GameResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import account.session.AuthSessionStore
import ui.CallbackExecutor
import ui.ScopedRelayHolder

/**
 * Фича под списоком
 * Подгружает данные в нее. Обрабатывает логику пагинации.
 * */
class GamesListProvider(
    private val featureFactory: FeatureFactory,
    private val favouriteController: FavouriteController,
    private val gameResponseMapper: GameMapper,
    private val authManager: AuthSessionStore,
    private val headerEmitter: GamesHeaderSink,
    private val gamesLoader: GamesListSource
) {

    /**
     * Действия, которые запуск фичи передает исполнителю
     * */
    sealed interface GamesListAction {

        // Данные по фаворитным играм
        data class FavouritesLoaded(val favorites: Set<String>) : GamesListAction

        // Обновиться
        data object Reload : GamesListAction

        // Обновление данных пагинатора
        data class Loaded(val total: Int, val games: List<GameResponse>, val isBottomReached: Boolean) : GamesListAction
    }

    // Сообщения для редьюсера
    sealed class GamesListMsg {

        /**
         * Holds favourite game ids; the reducer applies them whatever the current state is.
         */
        data class FavouritesLoaded(val favorites: Set<String>) : GamesListMsg()

        /**
         * Resets the state to Loading and keeps the known favourites.
         */
        data object InitialLoading : GamesListMsg()

        /**
         * Sent only if the state is still Loading when the initial load fails.
         */
        data object InitialLoadingError : GamesListMsg()

        /**
         * The games in this message are already mapped from GameResponse by the executor.
         */
        data class GamesLoaded(
            val total: Int,
            val games: List<Game>,
            val isBottomReached: Boolean
        ) : GamesListMsg()

        /**
         * Marks Available pagination as processing; it has no effect outside Loaded.
         */
        data object PaginationLoading : GamesListMsg()

        /**
         * Clears the processing flag so that a later LoadMore can retry.
         */
        data object PaginationLoadingError : GamesListMsg()
    }

    /**
     * The default mainContext creates a new SupervisorJob on each call, and the same context is
     * shared by InitialLoader and the executor. loadMore decides whether favourites are collected
     * at all.
     */
    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob(),
        loadMore: Boolean,
        autoStart: Boolean = true
    ): GamesListFeature {
        // The feature starts in Loading with no favourites, which gives every item a Disabled
        // favourite state until a favourites set arrives.
        return object : GamesListFeature,
            Feature<GamesListFeature.Action, GamesListFeature.State, GamesListFeature.Event> by featureFactory.create(
                name = "GamesListFeature",
                GamesListFeature.State.Loading(),
                InitialLoader(
                    mainContext = mainContext,
                    loadMore = loadMore
                ),
                GamesListExecutor(
                    mainContext = mainContext
                ),
                GamesListReducer(),
                autoStart = autoStart,
            ) {}
    }

    /**
     * Логика запуска фичи
     * */
    inner class InitialLoader(
        mainContext: CoroutineContext,
        private val loadMore: Boolean
    ) : ScopedRelayHolder<GamesListAction>(mainContext) {

        /**
         * Starts two or three independent collectors in the holder's scope.
         */
        override fun invoke() {
            scope.launch {
                // Every emission of the auth status, whatever its value, causes a full reload, so
                // the first load waits for this flow to emit.
                authManager.getAuthStatus().collect {
                    send(GamesListAction.Reload)
                }
            }
            scope.launch {
                gamesLoader.flow().collect {
                    // The Loaded action is sent before the header is emitted for the same
                    // response.
                    send(GamesListAction.Loaded(it.total, it.gamesResponse, it.isBottomReached))
                    headerEmitter.emitHeader(it.gamesResponse)
                }
            }
            // Without loadMore no favourites ever arrive, so state.favourites stays null.
            if (loadMore) {
                scope.launch {
                    favouriteController.favourites().collect {
                        // Game ids are collapsed into a set, so duplicate ids count once.
                        send(GamesListAction.FavouritesLoaded(it.map { it.id }.toSet()))
                    }
                }
            }
        }
    }

    /**
     * Исполнитель команд.
     * */
    inner class GamesListExecutor(
        mainContext: CoroutineContext
    ) : CallbackExecutor<GamesListFeature.Action, GamesListAction, GamesListFeature.State, GamesListMsg, GamesListFeature.Event>(mainContext) {

        /**
         * Shared by reload and pagination, so a reload started during a page load cancels that
         * load.
         */
        private var job: Job? = null

        // Предыдущая загрузка отменяется перед запуском новой
        private fun loadGames(onError: (NetworkError<Unit>) -> Unit) {
            scope.launch {
                // Waits until the previous load has fully stopped before the next one starts.
                job?.cancelAndJoin()
                job = launch {
                    val result = gamesLoader.load()
                    if (result is MwResult.ErrorResult) {
                        // The error callback runs only for ErrorResult; nothing else from the
                        // result is used here.
                        onError.invoke(result.result)
                    }
                }
            }
        }

        private fun reloadGames(getState: () -> GamesListFeature.State) {
            // The source is reset before the Loading message and the new load.
            gamesLoader.reset()
            sendMessage(GamesListMsg.InitialLoading)
            loadGames {
                // If games arrived in the meantime and the state is Loaded, the failure is
                // ignored, so the shown list is not replaced by Error.
                if (getState() is GamesListFeature.State.Loading) {
                    sendMessage(GamesListMsg.InitialLoadingError)
                }
            }
        }

        private fun paginate(getState: () -> GamesListFeature.State) {
            val isNotLoadingMore = getState().whenLoadedGetOrNull {
                when (val pagination = paginationStatus) {
                    is GamesListFeature.State.Loaded.PaginationStatus.Available -> pagination.isProcessing.not()
                    is GamesListFeature.State.Loaded.PaginationStatus.Finish -> false
                }
            }
            if (isNotLoadingMore ?: false) {
                // Sent before the load starts, so a repeated LoadMore already sees isProcessing =
                // true.
                sendMessage(GamesListMsg.PaginationLoading)
                loadGames {
                    // On failure the processing flag is reset and a one-shot error event is
                    // posted.
                    sendMessage(GamesListMsg.PaginationLoadingError)
                    postNews(GamesListFeature.Event.OnLoadingMoreError)
                }
            }
        }

        override fun onAction(
            action: GamesListAction,
            getState: () -> GamesListFeature.State
        ) {
            return when (action) {
                is GamesListAction.Loaded -> sendMessage(
                    GamesListMsg.GamesLoaded(
                        action.total,
                        action.games.map { gameResponseMapper.map(it) },
                        action.isBottomReached
                    )
                )
                // A Reload action from the auth flow always reloads, unlike the Reload intent
                // below.
                GamesListAction.Reload -> reloadGames(getState)
                is GamesListAction.FavouritesLoaded -> sendMessage(GamesListMsg.FavouritesLoaded(action.favorites))
            }
        }

        override fun onIntent(
            intent: GamesListFeature.Action,
            getState: () -> GamesListFeature.State
        ) {
            when (intent) {
                is GamesListFeature.Action.LoadMore -> paginate(getState)
                is GamesListFeature.Action.Reload -> {
                    val isError = (getState() is GamesListFeature.State.Error)
                    // A non-forced Reload is ignored in the Loading and Loaded states.
                    if (intent.force || isError) reloadGames(getState)
                }
                is GamesListFeature.Action.ChangeFavourite -> (getState() as? GamesListFeature.State.Loaded)?.let {
                    // The toggle runs only for a game in the current Loaded list; otherwise
                    // nothing happens.
                    it.games.firstOrNull { it.game.id == intent.id }?.let {
                        scope.launch {
                            // The state is not changed here; items change their favourite state
                            // only when a FavouritesLoaded message arrives.
                            favouriteController.toggleFavourite(it.game)
                        }
                    }
                }
            }
        }
    }

    inner class GamesListReducer : Reducer<
            GamesListFeature.State,
            GamesListMsg
            > {

        // Builds a fresh Loaded state from the message and the old favourites alone. The previous
        // games and pagination status are dropped, so only the games in the message are shown.
        private fun toLoadedState(
            state: GamesListFeature.State,
            msg: GamesListMsg.GamesLoaded
        ): GamesListFeature.State.Loaded {
            return GamesListFeature.State.Loaded(
                paginationStatus = if (msg.isBottomReached) {
                    // Finish makes paginate ignore every later LoadMore.
                    GamesListFeature.State.Loaded.PaginationStatus.Finish
                } else GamesListFeature.State.Loaded.PaginationStatus.Available(
                    isProcessing = false
                ),
                total = msg.total,
                games = msg.games.map {
                    GamesListFeature.State.Loaded.Item(
                        game = it,
                        favouriteState = if (state.favourites == null) {
                            GamesListFeature.State.Loaded.Item.FavouriteState.Disabled
                        } else {
                            GamesListFeature.State.Loaded.Item.FavouriteState.Enabled(
                                isFavourite = state.favourites?.contains(it.id) == true
                            )
                        }
                    )
                },
                favourites = state.favourites
            )
        }

        // In Loaded, every item becomes Enabled, even items that were Disabled. In Loading and
        // Error, only the set is kept.
        private fun applyFavourites(
            state: GamesListFeature.State,
            msg: GamesListMsg.FavouritesLoaded,
        ): GamesListFeature.State {
            return when (state) {
                is GamesListFeature.State.Loaded -> GamesListFeature.State.Loaded(
                    paginationStatus = state.paginationStatus,
                    total = state.total,
                    games = state.games.map {
                        val isChecked = msg.favorites.contains(it.game.id)
                        it.copy(
                            favouriteState = GamesListFeature.State.Loaded.Item.FavouriteState.Enabled(
                                isChecked
                            )
                        )
                    },
                    favourites = msg.favorites
                )
                is GamesListFeature.State.Loading -> GamesListFeature.State.Loading(
                    favourites = msg.favorites
                )
                is GamesListFeature.State.Error -> GamesListFeature.State.Error(
                    favourites = msg.favorites
                )
            }
        }

        override fun GamesListFeature.State.reduce(
            msg: GamesListMsg
        ): GamesListFeature.State {
            return when (msg) {
                is GamesListMsg.GamesLoaded -> toLoadedState(this, msg)
                GamesListMsg.InitialLoading -> GamesListFeature.State.Loading(
                    favourites = this.favourites
                )
                // whenLoadedGetOrNull returns null outside Loaded, and the state then stays
                // unchanged.
                GamesListMsg.PaginationLoading -> whenLoadedGetOrNull {
                    copy(
                        paginationStatus = GamesListFeature.State.Loaded.PaginationStatus.Available(
                            isProcessing = true
                        )
                    )
                } ?: this
                GamesListMsg.InitialLoadingError -> GamesListFeature.State.Error(
                    favourites = this.favourites
                )
                // Sets Available again even after Finish, because only the Loaded check applies.
                GamesListMsg.PaginationLoadingError -> whenLoadedGetOrNull {
                    copy(
                        paginationStatus = GamesListFeature.State.Loaded.PaginationStatus.Available(
                            isProcessing = false
                        )
                    )
                } ?: this
                is GamesListMsg.FavouritesLoaded -> applyFavourites(this, msg)
            }
        }
    }
}
