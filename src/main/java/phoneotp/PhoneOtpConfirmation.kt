/*
 * Runs a phone one-time-code confirmation screen as a state feature built from an executor, a
 * reducer and a ticking bootstrapper. User actions enter through FeatureImpl and reach
 * ActionHandler.onIntent, which turns them into Messages that Reducer folds into the contract
 * State. Network calls to AuthApi run in the executor's scope and report their outcomes as
 * contract Events. Ticker emits a Tick every 500 ms, and ActionHandler turns each tick into
 * countdown Messages, so the resend timer lives in State.awaitTimeoutMs and isResendActive.
 * Loading is switched on before each request and switched off after it, whatever the result.
 */
package phoneotp

import app.auth.errors.AuthErrorTranslator
import ui.CallbackExecutor
import ui.ScopedRelayHolder
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import cancellation.Cancellable
import cancellation.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pm.tech.block.auth_phone.form_api.AuthApi
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import phoneotp.RestorePasswordOtpConfirmationFeature as OtpConfirmationContract
import kotlin.coroutines.CoroutineContext

class PhoneOtpConfirmation(
    private val featureFactory: FeatureFactory,
    private val authenticator: AuthApi,
    private val networkErrorMapper: AuthErrorTranslator,
) {

    /**
     * Maps contract actions and internal ticks to Messages and Events; timeoutMs is the countdown
     * length restored after a successful resend.
     */
    internal inner class ActionHandler(
        mainContext: CoroutineContext,
        private val timeoutMs: Long,
    ): CallbackExecutor<OtpConfirmationContract.Action, Action, OtpConfirmationContract.State, Message, OtpConfirmationContract.Event>(mainContext) {

        private fun sendCode(state: OtpConfirmationContract.State) {
            // Loading is set before the coroutine starts, so state shows it at once; the request
            // sends the entered code, success emits an Event carrying that code, and loading is
            // cleared after either outcome.
            sendMessage(Message.ChangeLoading(true))
            scope.launch {
                val result = authenticator.requestSmsCode(state.otpCode)
                if (result is MwResult.SuccessResult) {
                    postNews(OtpConfirmationContract.Event.OtpConfirmationSucceed(state.otpCode))
                }
                handleError(result)
                sendMessage(Message.ChangeLoading(false))
            }
        }

        /**
         * Emits an error Event only for ErrorResult, pairing translated text with the raw network
         * error for analytics; other results have no effect here, which is why callers invoke it
         * after every request.
         */
        private fun handleError(result: MwResult<*, NetworkError<*>>) {
            if (result is MwResult.ErrorResult) {
                postNews(OtpConfirmationContract.Event.OtpConfirmationError(
                    message = networkErrorMapper.translateError(result.result),
                    analyticsPayload = result.result
                ))
            }
        }

        private fun resendCode(
            phone: String,
            timeoutMs: Long,
        ) {
            // On success the countdown restarts at the full timeoutMs, and UpdateTimeout also
            // clears isResendActive, so resend stays inactive until the timer runs out again.
            sendMessage(Message.ChangeLoading(true))
            scope.launch {
                val result = authenticator.requestPasswordResetCode(phone)
                if (result is MwResult.SuccessResult) {
                    sendMessage(Message.UpdateTimeout(timeoutMs))
                }
                handleError(result)
                sendMessage(Message.ChangeLoading(false))
            }
        }

        override fun onAction(action: Action, getState: () -> OtpConfirmationContract.State) {
            when (action) {
                Action.Tick -> {
                    // Each Tick subtracts 500 ms while time remains and resend is inactive;
                    // starting at 1200 the values go 700, 200 and -300, then the next tick sends
                    // TimeoutElapsed. Once resend is active, every tick sends TimeoutElapsed
                    // again.
                    val timeout = getState().awaitTimeoutMs
                    if (timeout > 0 && !getState().isResendActive) {
                        sendMessage(Message.UpdateTimeout(getState().awaitTimeoutMs - 500))
                    } else {
                        sendMessage(Message.TimeoutElapsed)
                    }
                }
            }
        }

        override fun onIntent(intent: OtpConfirmationContract.Action, getState: () -> OtpConfirmationContract.State) {
            when (intent) {
                is OtpConfirmationContract.Action.OtpCodeChanged -> {
                    sendMessage(Message.OtpCodeChanged(intent.code))
                }
                // State is read at the moment of the action, so the code sent is whatever
                // OtpCodeChanged last stored.
                OtpConfirmationContract.Action.ConfirmAction -> {
                    sendCode(getState())
                }
                OtpConfirmationContract.Action.ResendCodeAction -> {
                    resendCode(getState().phoneNumber, timeoutMs)
                }
            }
        }
    }

    /**
     * Internal actions produced by Ticker and handled by onAction, separate from the UI's contract
     * actions.
     */
    internal sealed class Action {
        object Tick: Action()
    }

    internal sealed class Message {
        data class ChangeLoading(val isLoading: Boolean): Message()
        object TimeoutElapsed: Message()
        data class OtpCodeChanged(val code: String): Message()
        data class UpdateTimeout(val timeMs: Long): Message()
    }

    internal inner class Reducer: app.feature.state.Reducer<OtpConfirmationContract.State, Message> {
        override fun OtpConfirmationContract.State.reduce(
            msg: Message,
        ): OtpConfirmationContract.State {
            // Each Message changes only the fields it names through copy; UpdateTimeout both sets
            // the remaining time and turns resend off, while TimeoutElapsed only turns resend on.
            return when (msg) {
                is Message.ChangeLoading -> {
                    copy(isLoading = msg.isLoading)
                }
                is Message.TimeoutElapsed -> {copy(isResendActive = true) }
                is Message.OtpCodeChanged -> copy(otpCode = msg.code)
                is Message.UpdateTimeout -> copy(awaitTimeoutMs = msg.timeMs, isResendActive = false)
            }
        }
    }

    /**
     * The loop has no exit condition, so Tick keeps arriving every 500 ms until the coroutine is
     * cancelled while suspended in delay.
     */
    internal inner class Ticker(mainContext: CoroutineContext): ScopedRelayHolder<Action>(mainContext) {
        override fun invoke() {
            scope.launch {
                while (true) {
                    delay(500)
                    send(Action.Tick)
                }
            }
        }
    }

    /**
     * The default context pairs the main dispatcher with a new Job on each call, so each feature
     * created with the default gets its own job.
     */
    fun createFeature(
        phone: String,
        awaitTimeoutMs: Long,
        otpCodeLength: Int,
        mainContext: CoroutineContext = Dispatchers.Main + Job(),
    ): OtpConfirmationContract = FeatureImpl(
        phone = phone,
        awaitTimeoutMs = awaitTimeoutMs,
        otpCodeLength = otpCodeLength,
        context = mainContext
    )

    /**
     * Exposes the factory-built feature through the contract interface, forwarding calls to it.
     */
    private inner class FeatureImpl(
        phone: String,
        awaitTimeoutMs: Long,
        otpCodeLength: Int,
        context: CoroutineContext
    ): OtpConfirmationContract, Feature<OtpConfirmationContract.Action, OtpConfirmationContract.State, OtpConfirmationContract.Event> {

        // awaitTimeoutMs serves both as the starting countdown in state and as the reset value
        // ActionHandler uses after a successful resend.
        private val feature: Feature<OtpConfirmationContract.Action, OtpConfirmationContract.State, OtpConfirmationContract.Event> = featureFactory.create(
            name = "PhoneOtpConfirmationFeature",
            initialState = OtpConfirmationContract.State(
                phoneNumber = phone,
                awaitTimeoutMs = awaitTimeoutMs,
                otpCodeLength = otpCodeLength,
            ),
            bootstrapper = Ticker(context),
            executor = ActionHandler(
                mainContext = context,
                timeoutMs = awaitTimeoutMs
            ),
            reducer = Reducer()
        )

        // Both accept and sendIntent end in feature.accept, so either entry point reaches
        // ActionHandler.onIntent.
        override fun accept(intent: OtpConfirmationContract.Action) {
            sendIntent(intent)
        }

        override val state: OtpConfirmationContract.State
            get() = feature.state as OtpConfirmationContract.State

        override fun start() {
            feature.start()
        }

        override fun cancel() {
            feature.cancel()
        }

        override fun subscribe(consumer: Consumer<OtpConfirmationContract.State>): Cancellable {
            return feature.subscribe(consumer)
        }

        override fun observe(consumer: Consumer<OtpConfirmationContract.Event>): Cancellable {
            return feature.observe(consumer)
        }

        fun sendIntent(intent: OtpConfirmationContract.Action) {
            feature.accept(intent)
        }
    }
}
