/*
 * Builds the logout feature as a small state machine with two states, Idle and Loading. A Logout
 * intent first stops the messaging subscriber. If an access token is stored, it then launches the
 * server logout, wrapped in Loading(true) and Loading(false) messages, and finally requests a
 * manual app restart. The reducer maps those messages to Loading or Idle.
 */
package app.logout

import account.session.AuthSessionStore
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import app.push.messaging.MessageLifecycle
import database.LogoutApi
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import restart.RestartController
import ui.CallbackExecutor

class LogoutFeatureFactory(
    private val featureFactory: FeatureFactory,
    private val logoutApi: LogoutApi,
    private val logoutRelay: RestartController,
    private val authManager: AuthSessionStore,
    private val messagingSubscriber: MessageLifecycle,
) {
    /** A new logout feature on the main thread; the same as [createFeature]. */
    fun create(): SessionModel = createFeature()

    /**
     * By default the context is Dispatchers.Main.immediate plus a fresh SupervisorJob on each
     * call, so a failing launched job does not cancel its siblings.
     */
    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main.immediate + SupervisorJob()
    ): SessionModel {
        // An anonymous object delegates every Feature member to the instance built by
        // featureFactory, so the result also satisfies SessionModel.
        return object : SessionModel, Feature<SessionModel.Intent, SessionModel.State, Any?> by featureFactory.create(
            name = "LogoutFeature",
            initialState = SessionModel.State.Idle.INSTANCE,
            executor = LogoutIntentProcessor(mainContext),
            reducer = LogoutReducer()
        ) {}
    }

    sealed interface LogoutMessage {
        data class Loading(val isLoading: Boolean) : LogoutMessage
    }

    inner class LogoutReducer : Reducer<SessionModel.State, LogoutMessage> {
        override fun SessionModel.State.reduce(
            msg: LogoutMessage
        ): SessionModel.State {
            return when (msg) {
                is LogoutMessage.Loading -> {
                    // Loading(true) gives Loading and Loading(false) gives Idle. The current state
                    // is ignored, so repeated messages are harmless.
                    if (msg.isLoading) SessionModel.State.Loading.INSTANCE else SessionModel.State.Idle.INSTANCE
                }
            }
        }
    }

    inner class LogoutIntentProcessor(mainContext: CoroutineContext) :
        CallbackExecutor<SessionModel.Intent, Nothing, SessionModel.State, LogoutMessage, Nothing>(mainContext) {

        override fun onIntent(intent: SessionModel.Intent, getState: () -> SessionModel.State) {
            when (intent) {
                is SessionModel.Intent.Logout -> {
                    // Runs before the token check, so messaging stops even when no server logout
                    // happens.
                    messagingSubscriber.stop()
                    // The server-side logout only runs when an access token is present
                    with(authManager.getTokens()?.accessToken) {
                        if (this == null) return@with
                        // The restart below is requested without awaiting this coroutine. The
                        // server call and the restart are therefore not ordered by this code.
                        scope.launch {
                            sendMessage(LogoutMessage.Loading(true))
                            // this@with is the non-null access token read above.
                            logoutApi.logout(this@with)
                            sendMessage(LogoutMessage.Loading(false))
                        }
                    }
                    logoutRelay.requestRestart(RestartController.RestartType.ManualRestart())
                }
            }
        }
    }

}
