/*
 * The factory builds each feature by delegating to featureFactory.create with an Executor and a
 * reducer. A Send intent goes to the Executor, which checks the state, posts Sending and calls the
 * API in its scope. The replies come back as Msg values that the reducer folds into State, and the
 * presenter observes that State.
 */
package confirm.email

import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pm.tech.network.MwResult
import ui.CallbackExecutor
import kotlin.coroutines.CoroutineContext

/**
 * Sends the confirmation link to an e-mail and counts down the seconds until another may be sent.
 * A send while one is on its way or while the count runs is dropped.
 */
interface ConfirmEmailFeature : Feature<ConfirmEmailFeature.Intent, ConfirmEmailFeature.State, Nothing> {

    sealed interface Intent {
        data class Send(val email: String) : Intent
    }

    /** [secondsLeft] is 0 when a link may be sent (again). */
    data class State(
        val isSending: Boolean = false,
        val secondsLeft: Int = 0,
    )
}

class ConfirmEmailFeatureFactory(
    private val featureFactory: FeatureFactory,
    private val api: ConfirmEmailApi,
) {

    /**
     * By default the executor runs on the main dispatcher, under a SupervisorJob made for this
     * feature.
     */
    fun createFeature(
        mainContext: CoroutineContext = SupervisorJob() + Dispatchers.Main.immediate
    ): ConfirmEmailFeature = ConfirmEmailFeatureWrapper(mainContext)

    private inner class ConfirmEmailFeatureWrapper(
        mainContext: CoroutineContext,
    ) : ConfirmEmailFeature, Feature<ConfirmEmailFeature.Intent, ConfirmEmailFeature.State, Nothing> by featureFactory.create(
        name = "ConfirmEmailFeature",
        initialState = ConfirmEmailFeature.State(),
        executor = Executor(mainContext),
        reducer = ConfirmEmailReducer(),
    )

    private sealed interface Msg {
        data object Sending : Msg
        data object Failed : Msg
        data class SecondsLeft(val seconds: Int) : Msg
    }

    private inner class Executor(
        mainContext: CoroutineContext,
    ) : CallbackExecutor<ConfirmEmailFeature.Intent, Nothing, ConfirmEmailFeature.State, Msg, Nothing>(mainContext) {

        override fun onIntent(intent: ConfirmEmailFeature.Intent, getState: () -> ConfirmEmailFeature.State) {
            when (intent) {
                is ConfirmEmailFeature.Intent.Send -> {
                    val state = getState()
                    // For example, with 30 seconds left or a request still out, the intent is
                    // ignored.
                    if (state.isSending || state.secondsLeft > 0) return
                    // Sending is posted before the request starts, so the state marks the send as
                    // under way.
                    sendMessage(Msg.Sending)
                    scope.launch {
                        when (val result = api.sendConfirmation(ConfirmEmailRequest(intent.email))) {
                            is MwResult.SuccessResult -> {
                                // One message a second, down to 0, when the link may be sent again.
                                for (seconds in result.result.resendAfterSeconds downTo 1) {
                                    sendMessage(Msg.SecondsLeft(seconds))
                                    delay(1_000L)
                                }
                                // With resendAfterSeconds 3, the state goes 3, 2, 1 a second
                                // apart, then 0. With 0 or less the loop is skipped and only this
                                // 0 is sent.
                                sendMessage(Msg.SecondsLeft(0))
                            }
                            is MwResult.ErrorResult -> sendMessage(Msg.Failed)
                        }
                    }
                }
            }
        }
    }

    /**
     * Each message maps to a copy of the state, and every SecondsLeft also clears isSending, so
     * the first tick ends the sending phase.
     */
    private class ConfirmEmailReducer : Reducer<ConfirmEmailFeature.State, Msg> {
        override fun ConfirmEmailFeature.State.reduce(msg: Msg): ConfirmEmailFeature.State =
            when (msg) {
                Msg.Sending -> copy(isSending = true)
                // A failure clears both fields, so the next Send is accepted right away.
                Msg.Failed -> copy(isSending = false, secondsLeft = 0)
                is Msg.SecondsLeft -> copy(isSending = false, secondsLeft = msg.seconds)
            }
    }
}
