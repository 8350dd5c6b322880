/*
 * Creates the state-machine feature behind a single game preview, built through FeatureFactory
 * from three inner pieces. AuthStateObserver is the bootstrapper: it dispatches an initial Load
 * and later sends auth changes. GamePreviewActionHandler turns those actions, and the Reload
 * intent, into GamePreviewApi calls and emits Msg values. GamePreviewReducer folds each Msg into
 * the state's content. The state holds productType and gameId, and every fetch reads them from the
 * current state rather than from the constructor arguments.
 */
package gamepreview

import account.session.AuthSessionStore
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import pm.tech.block.subs.games_basic.common.GamePreviewApi
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import ui.CallbackExecutor
import ui.ScopedRelayHolder

class GamePreviewFeatureFactory(
    private val featureFactory: FeatureFactory,
    private val gamePreviewApi: GamePreviewApi,
    private val authManager: AuthSessionStore
) {

    /**
     * The default context pairs the Main dispatcher with a fresh SupervisorJob on each call. A
     * failed child coroutine therefore does not cancel its siblings, and features created with the
     * default do not share a job.
     */
    fun createFeature(
        productType: String,
        gameId: String,
        autoStart: Boolean = true,
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob()
    ): Cashback {
        return GamePreviewFeatureImpl(productType, gameId, mainContext, autoStart = autoStart)
    }

    /**
     * Messages the executor sends to the reducer. Each one replaces the state's content wholesale.
     */
    sealed interface Msg {

        data object Loading : Msg

        data class Loaded(val response: GamePreviewApi.GameInfoResponse) : Msg

        data class Error(val reason: Cashback.State.Content.Error.ErrorReason) : Msg
    }

    /**
     * Internal actions that come only from the bootstrapper, never from callers.
     */
    sealed interface Action {
        data object Load : Action
        data class OnAuthStateChanged(val isAuthenticated: Boolean) : Action
    }

    inner class AuthStateObserver(mainContext: CoroutineContext) :
        ScopedRelayHolder<Action>(mainContext) {
        override fun invoke() {
            // Load goes out before the subscription starts, so a fetch always begins at startup
            // whatever the auth state is.
            dispatch(Action.Load)
            scope.launch {
                // the first value is the current state; only later changes trigger a reload
                authManager.authStatus
                    .drop(1)
                    .collect { isAuthenticated ->
                        dispatch(Action.OnAuthStateChanged(isAuthenticated = isAuthenticated))
                    }
            }
        }
    }

    inner class GamePreviewActionHandler(
        mainContext: CoroutineContext
    ) : CallbackExecutor<Cashback.Action, Action, Cashback.State, Msg, Nothing>(mainContext) {

        override fun onAction(
            action: Action,
            getState: () -> Cashback.State
        ) {
            when (action) {
                Action.Load -> loadGameInfo(getState)
                is Action.OnAuthStateChanged -> {
                    // Only a change to authenticated triggers a refetch, and a logout does
                    // nothing. This refetch skips Loading and ignores errors, so on failure the
                    // current content stays on screen.
                    if (action.isAuthenticated) {
                        scope.launch {
                            val result = fetchGameInfo(getState)

                            if (result is MwResult.SuccessResult) {
                                dispatch(
                                    Msg.Loaded(result.result)
                                )
                            }
                        }
                    }
                }
            }
        }

        override fun onIntent(
            intent: Cashback.Action,
            getState: () -> Cashback.State
        ) {
            when (intent) {
                is Cashback.Action.Reload -> {
                    // Reload with force=false only acts when the content is Error. For example, a
                    // non-forced Reload while Loaded does nothing, while a forced one always
                    // reloads.
                    val isError = getState().content is Cashback.State.Content.Error

                    if (intent.force || isError) {
                        loadGameInfo(getState)
                    }
                }
            }
        }

        private suspend fun fetchGameInfo(getState: () -> Cashback.State): MwResult<GamePreviewApi.GameInfoResponse, NetworkError<Unit>> {
            // productType and gameId are read from the state at call time, not captured when the
            // handler is built.
            return gamePreviewApi.getGameInfo(getState().productType, getState().gameId)
        }

        private fun loadGameInfo(getState: () -> Cashback.State) {
            // Loading is dispatched before the request is launched, so the content switches to
            // Loading before any network work begins.
            dispatch(Msg.Loading)

            scope.launch {
                val result = fetchGameInfo(getState)

                if (result is MwResult.SuccessResult) {
                    dispatch(Msg.Loaded(result.result))
                }

                if (result is MwResult.ErrorResult) {
                    when (val error = result.result) {
                        is NetworkError.HttpError -> {
                            // A 404 maps to NOT_FOUND. Any other HTTP code, such as 500, maps to
                            // UNKNOWN_ERROR, just like network and unexpected failures.
                            if (error.code == 404) {
                                dispatch(Msg.Error(Cashback.State.Content.Error.ErrorReason.NOT_FOUND))
                            } else {
                                dispatch(Msg.Error(Cashback.State.Content.Error.ErrorReason.UNKNOWN_ERROR))
                            }
                        }

                        is NetworkError.NetworkFailure,
                        is NetworkError.UnexpectedError -> {
                            dispatch(Msg.Error(Cashback.State.Content.Error.ErrorReason.UNKNOWN_ERROR))
                        }
                    }
                }
            }
        }

    }


    inner class GamePreviewReducer : Reducer<Cashback.State, Msg> {

        /**
         * Only content changes. productType and gameId pass through unchanged via copy.
         */
        override fun Cashback.State.reduce(msg: Msg): Cashback.State {
            return when (msg) {
                is Msg.Loaded -> {
                    val providerId = msg.response.game.providerId
                    val title = msg.response.game.title
                    val providerTitle = msg.response.game.providerTitle
                    val imageUrl = msg.response.game.imageUrl
                    val alternativeImageUrl = msg.response.game.altImageUrl
                    val demoAvailable = msg.response.game.isDemoAvailable
                    val launchType = msg.response.game.launchType

                    // A bravotra bonus enables contribution with its factor as the amount, so a
                    // factor of 0.5 becomes Enabled(0.5). Without it, contribution is Disabled.
                    val jalmeLin: GamePreviewApi.Bonus.Bravotra? = msg.response.bonus?.jalmeLin
                    // Contribution is enabled only when a bravotra bonus is present; a missing
                    // bonus disables it.
                    val bonusGameContribution =
                        if (jalmeLin != null) {
                            Cashback.State.Content.GameContribution.Enabled(
                                contributionAmount = jalmeLin.gameContributionFactor
                            )
                        } else {
                            Cashback.State.Content.GameContribution.Disabled
                        }

                    val cashbackInfo: GamePreviewApi.Bonus.CashbackInfo? = msg.response.bonus?.cashbackInfo
                    val cashbackCollection =
                        if (cashbackInfo?.active == true) {
                            Cashback.State.Content.CashbackCollection.Enabled(
                                cashbackInfo.gameAvailableForCollecting
                            )
                        } else {
                            Cashback.State.Content.CashbackCollection.Disabled
                        }

                    copy(
                        content = Cashback.State.Content.Loaded(
                            providerId = providerId,
                            title = title,
                            providerTitle = providerTitle,
                            imageUrl = imageUrl,
                            altImageUrl = alternativeImageUrl,
                            isDemoAvailable = demoAvailable,
                            launchType = launchType,
                            gameContribution = bonusGameContribution,
                            cashbackCollection = cashbackCollection
                        )
                    )
                }

                is Msg.Error -> copy(content = Cashback.State.Content.Error(msg.reason))
                // Loading throws away any earlier Loaded data, so a forced reload clears the
                // preview until the response arrives.
                Msg.Loading -> copy(content = Cashback.State.Content.Loading)
            }
        }
    }

    /**
     * The Feature interface is delegated to the object featureFactory.create returns. Each
     * instance gets its own observer, handler and reducer, all on the same context, and autoStart
     * decides whether the bootstrapper runs on creation.
     */
    inner class GamePreviewFeatureImpl constructor(
        productType: String,
        gameId: String,
        context: CoroutineContext,
        autoStart: Boolean
    ) : Cashback, Feature<Cashback.Action, Cashback.State, Nothing>
    by featureFactory.create(
        "GamePreviewFeature",
        initialState = Cashback.State(
            productType = productType,
            gameId = gameId,
            content = Cashback.State.Content.Loading
        ),
        bootstrapper = AuthStateObserver(context),
        executor = GamePreviewActionHandler(
            context
        ),
        reducer = GamePreviewReducer(),
        autoStart = autoStart
    )

}
