/*
 * Builds a store that resolves and launches one game, then exposes its URL and name as state. On
 * boot or reload the actor launches at once when the state already holds both launchType and
 * imageUrl. Otherwise it first fetches game info to fill them in, then requests the launch. The
 * actor's messages go through Reducer, which moves content between Loading, Loaded and Error. A
 * successful launch also records the game in recents, except for the "fun" launch type.
 */
package pm.tech.block.games.launch.v2

import app.feature.state.Feature
import app.feature.state.FeatureFactory
import games.GameMapper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import pm.tech.block.subs.games_basic.common.GamePreviewApi
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import recentgames.RecentController
import ui.ActionBatch
import ui.CallbackExecutor

internal class GameLaunchStoreFactory(
    private val featureFactory: FeatureFactory,
    private val api: GameLaunchV2Api,
    private val gamePreviewApi: GamePreviewApi,
    private val recentController: RecentController,
    private val gameResponseMapper: GameMapper,
) {
    /**
     * The default context gives each store its own SupervisorJob on the main dispatcher.
     * launchType is passed before imageUrl to match GameLaunchStore's parameter order.
     */
    fun createStore(
        autoStart: Boolean = true,
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob(),
        gameId: String,
        productType: String,
        imageUrl: String?,
        launchType: String?,
    ): GameLaunchV2Feature = GameLaunchStore(
        this,
        gameId,
        productType,
        launchType,
        imageUrl,
        mainContext,
        autoStart,
    )

    /**
     * Feature behaviour is delegated to the instance built by featureFactory. The Boot
     * bootstrapper action makes the first launch attempt run as soon as the store starts.
     */
    class GameLaunchStore(
        factory: GameLaunchStoreFactory,
        gameId: String,
        productType: String,
        launchType: String?,
        imageUrl: String?,
        context: CoroutineContext,
        autoStart: Boolean,
    ) : GameLaunchV2Feature,
        Feature<GameLaunchV2Feature.Intent2, GameLaunchV2Feature.State, Nothing> by factory.featureFactory.create(
            name = "GameLaunchFeature",
            initialState = GameLaunchV2Feature.State(
                gameId = gameId,
                productType = productType,
                content = GameLaunchV2Feature.State.Content.Loading,
                launchType = launchType,
                imageUrl = imageUrl,
            ),
            bootstrapper = ActionBatch(GameLaunchStoreFactory.Action.Boot),
            executor = factory.GameLaunchActor(context),
            reducer = Reducer(),
            autoStart = autoStart,
        )

    private sealed interface Message {
        data object Loading : Message
        data class Loaded(val url: String, val gameName: String) : Message
        data class GameInfoLoaded(val launchType: String, val imageUrl: String?) : Message
        data object Failed : Message
    }

    private sealed interface Action {
        data object Boot : Action
    }

    /**
     * Content and the launch metadata change independently, so a Loaded or Failed message leaves
     * launchType and imageUrl untouched.
     */
    private class Reducer : app.feature.state.Reducer<GameLaunchV2Feature.State, Message> {
        override fun GameLaunchV2Feature.State.reduce(msg: Message): GameLaunchV2Feature.State {
            return when (msg) {
                is Message.Loaded -> copy(content = GameLaunchV2Feature.State.Content.Loaded(msg.url, msg.gameName))

                is Message.GameInfoLoaded -> copy(
                    launchType = launchType ?: msg.launchType,
                    imageUrl = imageUrl ?: msg.imageUrl,
                )

                Message.Loading -> copy(content = GameLaunchV2Feature.State.Content.Loading)
                Message.Failed -> copy(content = GameLaunchV2Feature.State.Content.Error)
            }
        }
    }

    /**
     * The actor is an inner class so it can reach the factory's api, gamePreviewApi, mapper and
     * recentController.
     */
    private inner class GameLaunchActor(
        mainContext: CoroutineContext,
    ) : CallbackExecutor<GameLaunchV2Feature.Intent2, Action, GameLaunchV2Feature.State, Message, Nothing>(mainContext) {

        private suspend fun requestGameInfo(getState: () -> GameLaunchV2Feature.State):
                MwResult<GamePreviewApi.GameInfoResponse, NetworkError<Unit>> {
            return gamePreviewApi.getGameInfo(
                productType = getState().productType,
                gameId = getState().gameId,
            )
        }

        /**
         * On success it emits Loaded before touching recents, so the UI gets the URL even if
         * recents work follows. The raw result is returned so callers decide about Failed.
         */
        private suspend fun launchGame(getState: () -> GameLaunchV2Feature.State, launchType: String):
                MwResult<GameLaunchV2Api.GameLaunchResponse, NetworkError<Unit>> {
            val result = api.fetchLaunch(getState().productType, launchType, getState().gameId)
            if (result is MwResult.SuccessResult) {
                val data: GameLaunchV2Api.GameLaunchResponse = result.result

                sendMessage(Message.Loaded(data.gameUrl, data.game.translationKey))
                // Games launched with the "fun" type are not added to recents
                if (getState().launchType != "fun") {
                    // The mapped game's image is replaced by the state's imageUrl, so recents show
                    // the preview image known to this store.
                    val mappedGame = gameResponseMapper.map(data.game).copy(image = getState().imageUrl)
                    recentController.add(mappedGame)
                }
            }
            return result
        }

        /**
         * This runs the info request and the launch request in one coroutine, so the launch never
         * starts before the info response has arrived.
         */
        private fun fetchGameInfo(getState: () -> GameLaunchV2Feature.State) {
            scope.launch {
                sendMessage(Message.Loading)
                val gameResult = requestGameInfo(getState)
                if (gameResult is MwResult.SuccessResult) {
                    val data = gameResult.result
                    // The response's imageUrl is preferred; image is used only when imageUrl is
                    // null.
                    sendMessage(Message.GameInfoLoaded(data.game.launchType, data.game.imageUrl ?: data.game.image))
                }
                // The launch type already in state takes precedence over the one just fetched. An
                // info error is rewrapped so both branches share the launch result's type.
                val result = when (gameResult) {
                    is MwResult.SuccessResult -> launchGame(getState, getState().launchType ?: gameResult.result.game.launchType)
                    is MwResult.ErrorResult -> MwResult.ErrorResult(gameResult.result)
                }
                // Failed is sent once, whether the info request or the launch request failed.
                if (result is MwResult.ErrorResult) {
                    sendMessage(Message.Failed)
                }
            }
        }

        private fun launchOrFetch(getState: () -> GameLaunchV2Feature.State) {
            val state = getState()
            // Both fields are needed to skip the info request; a known launchType alone still goes
            // through fetchGameInfo.
            if (state.launchType != null && state.imageUrl != null) {

                scope.launch {
                    sendMessage(Message.Loading)
                    // The launch type comes from the snapshot taken before the coroutine, which
                    // the null check above guarantees is non-null.
                    val result = launchGame(getState, state.launchType)
                    if (result is MwResult.ErrorResult) {
                        sendMessage(Message.Failed)
                    }
                }
            } else {
                fetchGameInfo(getState)
            }
        }

        override fun onAction(action: Action, getState: () -> GameLaunchV2Feature.State) {
            when (action) {
                Action.Boot -> launchOrFetch(getState)
            }
        }

        /**
         * Reload reuses the boot path, so it again skips or fetches info depending on the current
         * state.
         */
        override fun onIntent(intent: GameLaunchV2Feature.Intent2, getState: () -> GameLaunchV2Feature.State) {
            when (intent) {
                GameLaunchV2Feature.Intent2.Reload -> launchOrFetch(getState)
            }
        }
    }
}
