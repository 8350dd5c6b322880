/*
 * Runs a phone OTP confirmation screen as a store built by featureFactory. TimerTicker sends one
 * StartKick and then a TimeTicked every 500 ms. ActionHandler turns those timer events and the UI
 * actions into Messages, network calls and Outcome news. PhoneOtpReducer folds each Message into
 * OtpConfirmationContract.State. The phone number and the last OTP send time live in phoneStorage
 * rather than in state, so a new store resumes the resend countdown from when the code was last
 * sent.
 */
package app.phoneotp.confirmation

import app.account.PhoneStorage
import app.auth.errors.AuthErrorTranslator
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import app.platform.Clock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pm.tech.block.auth_phone.form_api.AuthApi
import pm.tech.network.MwResult
import ui.CallbackExecutor
import ui.ScopedRelayHolder
import kotlin.coroutines.CoroutineContext

class PhoneOtpConfirmationBlock(
    private val featureFactory: FeatureFactory,
    private val authenticator: AuthApi,
    private val networkErrorMapper: AuthErrorTranslator,
    private val phoneStorage: PhoneStorage,
    private val timeProvider: Clock,
) {
    /**
     * Only ActionHandler sends these, and only PhoneOtpReducer applies them to state.
     */
    sealed class Message {
        data class UpdateTimeout(val timeMs: Long) : Message()
        data class UpdateContinueTimeout(val timeMs: Long) : Message()
        data object OnAwaitTimeFinished : Message()
        data object OnAwaitContinueFinished : Message()
        data class OtpCodeChanged(val code: String) : Message()
        data class PhoneFetched(val phone: String) : Message()
        data class ChangeLoading(val isLoading: Boolean) : Message()
        data object OtpCodeResentByUser : Message()
    }

    /**
     * When nextButtonTimeoutMs is null, updateContinueTimeout never counts down or sends
     * OnAwaitContinueFinished. The default context's SupervisorJob keeps one failed child
     * coroutine from cancelling the others.
     */
    fun createFeature(
        timeoutMs: Long,
        nextButtonTimeoutMs: Long?,
        otpCodeLength: Int,
        mainContext: CoroutineContext = Dispatchers.Main.immediate + SupervisorJob(),
    ): OtpConfirmationContract {
        return PhoneOtpStore(
            timeoutMs,
            nextButtonTimeoutMs,
            otpCodeLength,
            mainContext,
        )
    }

    class PhoneOtpReducer :
        Reducer<OtpConfirmationContract.State, Message> {
        /**
         * UpdateTimeout always sets isResendActive to false, so each restarted countdown hides
         * resend again until OnAwaitTimeFinished turns it back on.
         */
        override fun OtpConfirmationContract.State.reduce(
            msg: Message,
        ): OtpConfirmationContract.State = when (msg) {
            is Message.ChangeLoading -> copy(isLoading = msg.isLoading)
            is Message.OnAwaitTimeFinished -> copy(isResendActive = true)
            is Message.OnAwaitContinueFinished -> copy(isContinueVisible = true)
            is Message.OtpCodeChanged -> copy(otpCode = msg.code)
            is Message.PhoneFetched -> copy(phoneNumber = msg.phone)
            is Message.UpdateTimeout ->
                copy(
                    awaitTimeoutMs = msg.timeMs,
                    isResendActive = false,
                )

            is Message.UpdateContinueTimeout ->
                copy(
                    awaitContinueTimeoutMs = msg.timeMs,
                    isContinueVisible = false,
                )

            is Message.OtpCodeResentByUser -> copy(isResendActivatedByUser = true)
        }
    }

    inner class TimerTicker(
        mainContext: CoroutineContext,
    ) : ScopedRelayHolder<OtpConfirmationContract.TimerEvent>(mainContext) {
        /**
         * StartKick is sent before the loop is launched, so the phone number and countdown are set
         * up before the first tick arrives.
         */
        override fun invoke() {
            send(OtpConfirmationContract.TimerEvent.StartKick)
            scope.launch {
                // Emits a tick every 500 ms for as long as the scope lives
                while (true) {
                    // This 500 must match the 500 subtracted in updateResendTimeout and
                    // updateContinueTimeout, or the countdowns drift from real time.
                    delay(500)
                    send(OtpConfirmationContract.TimerEvent.TimeTicked)
                }
            }
        }
    }

    inner class ActionHandler(
        mainContext: CoroutineContext,
        private val timeoutMillis: Long,
    ) : CallbackExecutor<OtpConfirmationContract.UiAction,
        OtpConfirmationContract.TimerEvent,
        OtpConfirmationContract.State,
        Message,
        OtpConfirmationContract.Outcome>(mainContext) {
        override fun onAction(
            action: OtpConfirmationContract.TimerEvent,
            getState: () -> OtpConfirmationContract.State,
        ) {
            when (action) {
                // Throws IllegalStateException when phoneStorage holds no phone number.
                OtpConfirmationContract.TimerEvent.StartKick -> {
                    val phoneNumber = phoneStorage.phoneNumber
                        ?: error("Phone number is null")
                    sendMessage(Message.PhoneFetched(phoneNumber))
                    val otpSentTimeMs = phoneStorage.otpSentTimeMs
                    // With no recorded send time, a code is requested now. Otherwise the countdown
                    // resumes from the stored time.
                    if (otpSentTimeMs == null) {
                        resendOtp(getState(), timeoutMillis)
                    } else {
                        if (timeProvider.currentTimeMillis() - otpSentTimeMs >= timeoutMillis) {
                            sendMessage(Message.OnAwaitTimeFinished)
                        } else {
                            // Example: timeoutMillis 60000, otpSentTimeMs 1000, now 21000. Elapsed
                            // is 20000, which is below 60000, so timeoutLeft = 60000 + 1000 -
                            // 21000 = 40000.
                            val timeoutLeft = timeoutMillis + otpSentTimeMs - timeProvider.currentTimeMillis()
                            sendMessage(Message.UpdateTimeout(timeoutLeft))
                        }
                    }
                }

                // Each tick advances both the resend and the continue countdowns independently.
                OtpConfirmationContract.TimerEvent.TimeTicked -> {
                    updateResendTimeout(getState)
                    updateContinueTimeout(getState)
                }
            }
        }

        override fun onIntent(
            intent: OtpConfirmationContract.UiAction,
            getState: () -> OtpConfirmationContract.State,
        ) {
            when (intent) {
                OtpConfirmationContract.UiAction.ConfirmClicked -> confirmOtp(getState())
                is OtpConfirmationContract.UiAction.OtpCodeChanged -> sendMessage(Message.OtpCodeChanged(intent.code))
                // Marks the resend as user-initiated, which is the condition that starts the
                // continue-button countdown.
                OtpConfirmationContract.UiAction.ResendCodeClicked -> {
                    resendOtp(getState(), timeoutMillis)
                    sendMessage(Message.OtpCodeResentByUser)
                }
            }
        }

        private fun updateResendTimeout(
            getState: () -> OtpConfirmationContract.State,
        ) {
            // Example starting at 1000: ticks give 500, then 0, then OnAwaitTimeFinished. Starting
            // at 700 gives 200, then -300, so one tick can store a negative value before
            // finishing. Once resend is active, every tick sends OnAwaitTimeFinished again, and
            // that leaves state unchanged.
            if (getState().awaitTimeoutMs > 0 && !getState().isResendActive) {
                sendMessage(
                    Message.UpdateTimeout(getState().awaitTimeoutMs - 500),
                )
            } else {
                sendMessage(Message.OnAwaitTimeFinished)
            }
        }

        private fun updateContinueTimeout(
            getState: () -> OtpConfirmationContract.State,
        ) {
            // Counts down only after the user has pressed resend and only while the continue
            // button is hidden. A null timeout does nothing.
            if (!getState().isContinueVisible &&
                getState().isResendActivatedByUser
            ) {
                val continueTimeout = getState().awaitContinueTimeoutMs
                if (continueTimeout != null) {
                    // The same step as the resend countdown: it decrements by 500 while positive
                    // and then shows the button on the next tick.
                    if (continueTimeout > 0) {
                        sendMessage(
                            Message.UpdateContinueTimeout(continueTimeout - 500),
                        )
                    } else {
                        sendMessage(Message.OnAwaitContinueFinished)
                    }
                }
            }
        }

        /**
         * Loading is switched on before the coroutine starts and off after either result. The call
         * uses the phone and code from the state passed in at click time.
         */
        private fun confirmOtp(state: OtpConfirmationContract.State) {
            sendMessage(Message.ChangeLoading(true))
            scope.launch {
                when (val response = authenticator.loginWithPhone(state.phoneNumber, state.otpCode)) {
                    is MwResult.SuccessResult -> {
                        // Success and failure are reported only as Outcome news. State is not
                        // changed except for loading.
                        postNews(OtpConfirmationContract.Outcome.OtpConfirmationSucceed)
                    }

                    is MwResult.ErrorResult -> {
                        postNews(
                            OtpConfirmationContract.Outcome.OtpConfirmationError(
                                message = networkErrorMapper.translateError(response.result),
                                analyticsPayload = response.result,
                            ),
                        )
                    }
                }
                sendMessage(Message.ChangeLoading(false))
            }
        }

        private fun resendOtp(
            state: OtpConfirmationContract.State,
            timeoutMillis: Long,
        ) {
            scope.launch {
                sendMessage(Message.ChangeLoading(true))
                // Loading is switched on inside the coroutine, unlike confirmOtp, so it follows
                // any StartKick messages already sent.
                when (val response = authenticator.checkPhoneRegistered(state.phoneNumber)) {
                    is MwResult.SuccessResult -> {
                        // The stored send time is what lets a later StartKick compute the
                        // remaining wait instead of sending again.
                        phoneStorage.saveOtpSentTimeMs(timeProvider.currentTimeMillis())
                        // Restarts the full countdown from timeoutMillis and hides resend.
                        sendMessage(Message.UpdateTimeout(timeoutMillis))
                    }

                    is MwResult.ErrorResult -> {
                        // On failure, resend is enabled at once so the user can retry, and the
                        // translated error is posted as news.
                        sendMessage(Message.OnAwaitTimeFinished)
                        postNews(
                            OtpConfirmationContract.Outcome.OtpConfirmationError(
                                message = networkErrorMapper.translateError(response.result),
                                analyticsPayload = response.result,
                            ),
                        )
                    }
                }
                sendMessage(Message.ChangeLoading(false))
            }
        }
    }

    /**
     * The phone number starts empty until StartKick sends PhoneFetched. The same timeoutMs sets
     * the first countdown and the length used for every restart in ActionHandler. TimerTicker and
     * ActionHandler share one coroutine context.
     */
    inner class PhoneOtpStore(
        timeoutMs: Long,
        nextButtonTimeoutMs: Long?,
        otpCodeLength: Int,
        context: CoroutineContext,
    ) : OtpConfirmationContract,
        Feature<OtpConfirmationContract.UiAction, OtpConfirmationContract.State, OtpConfirmationContract.Outcome> by featureFactory.create(
            name = "PhoneOtpConfirmationFeature",
            initialState = OtpConfirmationContract.State(
                phoneNumber = "",
                awaitTimeoutMs = timeoutMs,
                awaitContinueTimeoutMs = nextButtonTimeoutMs,
                otpCodeLength = otpCodeLength,
            ),
            bootstrapper = TimerTicker(context),
            executor = ActionHandler(context, timeoutMs),
            reducer = PhoneOtpReducer(),
        )
}
