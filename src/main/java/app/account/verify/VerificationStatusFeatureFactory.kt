/*
 * Assembles the verification feature as a small state machine. On start, a bootstrapper collects
 * the account info flow with forced refresh and turns every emission into an AccountInfoLoaded
 * action. The action handler then reads the current account info snapshot and sends it as a
 * message. The reducer replaces the state with Loaded, carrying the name, verification flag and
 * player id. The Feature itself comes from featureFactory.create, starting in Initial, with the
 * bootstrapper and the executor sharing the coroutine context given to createFeature.
 */
package app.account.verify

import app.account.AccountInfoManager
import ui.CallbackExecutor
import app.feature.component.CoroutineActionProducer
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class VerificationStatusFeatureFactory(
    private val featureFactory: FeatureFactory,
    private val accountInfoManager: AccountInfoManager,
) {

    sealed class Action {

        data object AccountInfoLoaded : Action()
    }

    inner class AccountInfoCollector(
        mainContext: CoroutineContext,
    ) : CoroutineActionProducer<Action>(mainContext) {

        // Every emission of the account info triggers a reload of the state.
        override fun invoke() {
            // Collection runs until the scope is cancelled. The emitted value is ignored and
            // serves only as a signal to re-read the account info.
            scope.launch {
                accountInfoManager.accountInfoFlow(
                    forceRefresh = true,
                ).collect {
                    dispatchAction(Action.AccountInfoLoaded)
                }
            }
        }
    }

    inner class ActionHandler(
        mainContext: CoroutineContext,
    ) : CallbackExecutor<
        VerificationFeature.Action,
        Action,
        VerificationFeature.State,
        Message,
        Nothing,
        >(mainContext) {

        override fun onAction(action: Action, getState: () -> VerificationFeature.State) {
            // Reads the latest snapshot, not the flow's value. If getAccountInfo returns null, no
            // message is sent and the state stays as it was, for example Initial before the first
            // load.
            accountInfoManager.getAccountInfo()?.let { accountInfo ->
                when (action) {
                    Action.AccountInfoLoaded -> {
                        sendMessage(
                            Message.AccountInfoLoaded(
                                firstName = accountInfo.firstName,
                                lastName = accountInfo.lastName,
                                isVerified = accountInfo.isVerified,
                                playerId = accountInfo.number,
                            ),
                        )
                    }
                }
            }
        }
    }

    sealed class Message {

        data class AccountInfoLoaded(
            val firstName: String?,
            val lastName: String?,
            val isVerified: Boolean,
            val playerId: String,
        ) : Message()
    }

    inner class VerificationStatusReducer : Reducer<VerificationFeature.State, Message> {
        override fun VerificationFeature.State.reduce(
            msg: Message,
        ): VerificationFeature.State {
            // The previous state is discarded. Each message builds a whole new Loaded state, so a
            // later emission fully overwrites an earlier one.
            return when (msg) {
                is Message.AccountInfoLoaded -> VerificationFeature.State.Loaded(
                    firstName = msg.firstName,
                    lastName = msg.lastName,
                    isVerified = msg.isVerified,
                    playerId = msg.playerId,
                )
            }
        }
    }

    inner class VerificationStatusFeatureImpl(
        context: CoroutineContext,
    ) : VerificationFeature,
        Feature<VerificationFeature.Action, VerificationFeature.State, Nothing> by featureFactory.create(
            name = "VerificationFeature",
            initialState = VerificationFeature.State.Initial,
            bootstrapper = AccountInfoCollector(context),
            executor = ActionHandler(context),
            reducer = VerificationStatusReducer(),
        )

    /**
     * The default context combines the main dispatcher with a fresh SupervisorJob, so a failing
     * child coroutine does not cancel its siblings. Because each call gets a new job, every
     * created feature can be cancelled on its own.
     */
    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob(),
    ): VerificationFeature {
        return VerificationStatusFeatureImpl(mainContext)
    }
}
