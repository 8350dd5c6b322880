/*
 * Builds a game-launch feature that loads a game's URL and display key from an API and exposes
 * loading, loaded or error content. The bootstrapper sends Boot on start, and Reload takes the
 * same route: the actor emits Loading, resolves the launch mode, requests the launch, then emits
 * Loaded or Failed. The reducer applies each message to State through copy. A launch mode once
 * stored therefore stays in the state, and later runs skip the game-info request.
 */
package pm.tech.block.games.launch

import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import cancellation.Cancellable
import cancellation.Consumer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import ui.ActionBatch
import ui.CallbackExecutor

class GameLaunchStoreFactory(private val featureFactory: FeatureFactory, private val api: GameLaunchApi) {

    /**
     * The default context is built on each call, so each feature gets its own SupervisorJob, and a
     * failing child coroutine does not cancel its siblings.
     */
    fun create(autoStart: Boolean = true, mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob(), gameId: String, productType: String): GameLaunchFeature {
        return GameLaunchHandle(gameId, productType, autoStart, mainContext)
    }

    sealed interface GameLaunchIntent {
        data object Boot: GameLaunchIntent
    }

    sealed interface GameLaunchMsg {
        data object Failed : GameLaunchMsg
        data class LaunchModeLoaded(val launchMode: String) : GameLaunchMsg
        data class Loaded(val url: String, val gameName: String) : GameLaunchMsg
        data object Loading : GameLaunchMsg
    }

    inner class GameLaunchReducer : Reducer<GameLaunchFeature.State, GameLaunchMsg> {
        /**
         * Only LaunchModeLoaded leaves content untouched; the other three messages replace content
         * and keep launchMode.
         */
        override fun GameLaunchFeature.State.reduce(msg: GameLaunchMsg): GameLaunchFeature.State = when(msg) {
            GameLaunchMsg.Failed -> copy(content = GameLaunchFeature.State.Content.Error)
            is GameLaunchMsg.LaunchModeLoaded -> copy(launchMode = msg.launchMode)
            is GameLaunchMsg.Loaded -> copy(content = GameLaunchFeature.State.Content.Loaded(msg.url, msg.gameName))
            GameLaunchMsg.Loading -> copy(content = GameLaunchFeature.State.Content.Loading)
        }
    }

    inner class GameLaunchActor(mainContext: CoroutineContext) : CallbackExecutor<GameLaunchFeature.Action, GameLaunchIntent, GameLaunchFeature.State, GameLaunchMsg, Nothing>(mainContext) {

        /**
         * This receives the internal GameLaunchIntent from the bootstrapper, while onIntent below
         * receives the public Action.
         */
        override fun onAction(action: GameLaunchIntent, getState: () -> GameLaunchFeature.State) {
            when (action) {
                GameLaunchIntent.Boot -> {
                    launchGame(getState)
                }
            }
        }

        override fun onIntent(intent: GameLaunchFeature.Action, getState: () -> GameLaunchFeature.State) {
            when (intent) {
                GameLaunchFeature.Action.Reload -> launchGame(getState)
            }
        }

        /**
         * Each call starts a new coroutine and none cancels an earlier one, so overlapping reloads
         * run side by side and the state shows whichever message is sent last.
         */
        private fun launchGame(getState: () -> GameLaunchFeature.State) {
            scope.launch {
                sendMessage(GameLaunchMsg.Loading)
                when (val launchMode = loadLaunchMode(getState)) {
                    is MwResult.SuccessResult -> {
                        // Errors from the info request and from the launch request both end as
                        // Failed, so the state does not record which step failed.
                        val response = api.launchGame(getState().productType, launchMode.result, getState().gameId)
                        when (response) {
                            is MwResult.SuccessResult -> {
                                // gameName carries the game's translationKey, not a resolved name.
                                sendMessage(GameLaunchMsg.Loaded(response.result.gameUrl, response.result.game.translationKey))
                            }
                            is MwResult.ErrorResult -> sendMessage(GameLaunchMsg.Failed)
                        }
                    }
                    is MwResult.ErrorResult -> sendMessage(GameLaunchMsg.Failed)
                }
            }
        }

        // Uses the launch mode already in the state, otherwise fetches it with the game info.
        private suspend fun loadLaunchMode(getState: () -> GameLaunchFeature.State): MwResult<String, NetworkError<Unit>> =
            getState().launchMode.let { launchMode ->
                if (launchMode != null) {
                    MwResult.SuccessResult(launchMode)
                } else {
                    // With launchMode null, a successful info request yields its launchType, and a
                    // later Reload skips this request. An error keeps its NetworkError payload and
                    // is not stored, so the next Reload asks again.
                    api.getGameInfo(getState().productType, getState().gameId).let { gameInfo ->
                        when (gameInfo) {
                            is MwResult.SuccessResult -> MwResult.SuccessResult(gameInfo.result.game.launchType)
                            is MwResult.ErrorResult -> MwResult.ErrorResult(gameInfo.result)
                        }
                    }.also { result ->
                        if (result is MwResult.SuccessResult) {
                            // The mode is stored before the launch request runs, so it persists
                            // even if that request fails.
                            sendMessage(GameLaunchMsg.LaunchModeLoaded(result.result))
                        }
                    }
                }
            }
    }

    private inner class GameLaunchHandle(
        gameId: String,
        productType: String,
        autoStart: Boolean,
        context: CoroutineContext,
    ) : GameLaunchFeature, Feature<GameLaunchFeature.Action, GameLaunchFeature.State, Nothing> {
        /**
         * Content starts as Loading, so subscribers see loading before Boot is handled. With
         * autoStart false, Boot waits until start() is called.
         */
        private val feature = featureFactory.create(
            name = "GameLaunchFeature",
            initialState = GameLaunchFeature.State(
                gameId = gameId,
                productType = productType,
                content = GameLaunchFeature.State.Content.Loading,
            ),
            bootstrapper = ActionBatch(GameLaunchIntent.Boot),
            executor = GameLaunchActor(context),
            reducer = GameLaunchReducer(),
            autoStart = autoStart,
        )

        override fun accept(intent: GameLaunchFeature.Action) = feature.accept(intent)
        override val state: GameLaunchFeature.State get() = feature.state
        /**
         * dispose and cancel both end the wrapped feature.
         */
        fun dispose() = feature.cancel()
        override fun cancel() = feature.cancel()
        override fun subscribe(consumer: Consumer<GameLaunchFeature.State>): Cancellable = feature.subscribe(consumer)
        override fun observe(consumer: Consumer<Nothing>): Cancellable = feature.observe(consumer)
        override fun start() = feature.start()
    }

}
