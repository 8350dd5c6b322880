/*
 * Builds the state-machine feature behind phone one-time-code confirmation. It loads the stored
 * phone, runs a resend countdown, requests a code, logs in with the entered code, and can log out
 * and trigger an app restart. createFeature wraps the generic feature from featureFactory in a
 * handle that only delegates to it. The bootstrapper emits Action.Back once and then Action.Close
 * every 500 ms. The actor turns those actions and user events into PhoneOtpMessage values and
 * news, and the reducer folds the messages into State. The countdown lives in two places:
 * phoneStorage keeps the resend timestamp across re-creation, and State.awaitTimeoutMs is
 * decremented by the ticks.
 */
package auth.otp

import account.session.AuthSessionStore
import app.account.AccountInfoManager
import app.account.PhoneStorage
import app.auth.errors.AuthErrorTranslator
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import app.platform.Clock
import auth.otp.OtpFeature.Action
import auth.otp.OtpFeature.Event
import auth.otp.OtpFeature.Failure as News
import auth.otp.OtpFeature.State
import cancellation.Cancellable
import cancellation.Consumer
import database.LogoutApi
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pm.tech.block.auth_phone.form_api.AuthApi
import pm.tech.network.MwResult
import restart.RestartController
import ui.CallbackExecutor
import ui.ScopedRelayHolder

class PhoneOtpConfirmationFeatureFactory(
    private val featureFactory: FeatureFactory,
    private val authenticator: AuthApi,
    private val phoneStorage: PhoneStorage,
    private val networkErrorMapper: AuthErrorTranslator,
    private val logoutRelay: RestartController,
    private val timeProvider: Clock,
    private val accountInfoManager: AccountInfoManager,
    private val authManager: AuthSessionStore,
    private val logoutApi: LogoutApi
) {
    /**
     * The default mainContext builds a new SupervisorJob on every call. Each feature therefore
     * gets its own job, and one failing child coroutine does not cancel the others.
     */
    fun createFeature(
        timeoutMs: Long,
        otpCodeLength: Int,
        mainContext: CoroutineContext = Dispatchers.Main.immediate + SupervisorJob()
    ): OtpFeature =
        PhoneOtpFeatureHandle(
            factory = this,
            timeoutMs = timeoutMs,
            otpCodeLength = otpCodeLength,
            mainContext = mainContext
        )


    private class PhoneOtpFeatureHandle(
        factory: PhoneOtpConfirmationFeatureFactory,
        timeoutMs: Long,
        otpCodeLength: Int,
        mainContext: CoroutineContext,
    ) : OtpFeature, Feature<OtpFeature.Event, OtpFeature.State, OtpFeature.Navigation> {
        // phoneNumber stays empty until Action.Back loads it from phoneStorage. awaitTimeoutMs
        // starts at the full timeout. The bootstrapper and actor are inner classes of the factory
        // so they can reach its dependencies, and both run on the same mainContext.
        private val feature = factory.featureFactory.create(
            name = "PhoneOtpConfirmationFeature",
            initialState = State(
                phoneNumber = "",
                awaitTimeoutMs = timeoutMs,
                otpCodeLength = otpCodeLength
            ),
            bootstrapper = factory.PhoneOtpBootstrapper(mainContext),
            executor = factory.ConfirmationActor(mainContext, timeoutMs),
            reducer = PhoneOtpReducer()
        )

        override fun start() {
            feature.start()
        }

        override fun cancel() {
            feature.cancel()
        }

        override fun subscribe(consumer: Consumer<State>): Cancellable {
            return feature.subscribe(consumer)
        }

        override fun observe(consumer: Consumer<OtpFeature.Navigation>): Cancellable {
            return feature.observe(consumer)
        }

        override fun accept(intent: Event) {
            return feature.accept(intent)
        }

        override val state: State
            get() = feature.state

    }

    /**
     * Each message replaces one or two fields by copy. UpdateTimeout also clears isResendActive,
     * so a fresh countdown resumes ticking after the timer had expired.
     */
    private class PhoneOtpReducer : Reducer<State, PhoneOtpMessage> {
        override fun State.reduce(msg: PhoneOtpMessage): State = when (msg) {
            is PhoneOtpMessage.ChangeLoading -> copy(isLoading = msg.isLoading)
            is PhoneOtpMessage.OtpCodeChanged -> copy(otpCode = msg.code)
            is PhoneOtpMessage.PhoneFetched -> copy(phoneNumber = msg.phone)
            is PhoneOtpMessage.ResendRequested -> copy(confirmed = true)
            is PhoneOtpMessage.TimeoutExpired -> copy(isResendActive = true)
            is PhoneOtpMessage.UpdateTimeout -> copy(awaitTimeoutMs = msg.timeMs, isResendActive = false)
        }
    }

    private inner class PhoneOtpBootstrapper(mainContext: CoroutineContext) :
        ScopedRelayHolder<Action>(mainContext) {

        /**
         * Action.Back is sent before the loop is launched, and the loop delays before its first
         * send. The phone and timer are therefore restored before any tick arrives. The loop only
         * ends when the scope is cancelled.
         */
        override fun invoke() {
            send(Action.Back)
            // ticks the resend countdown every half second
            scope.launch {
                while (true) {
                    delay(1000 / 2)
                    send(Action.Close)
                }
            }
        }
    }

    private inner class ConfirmationActor(mainContext: CoroutineContext, private val resendTimeoutMs: Long) :
        CallbackExecutor<Event, Action, State, PhoneOtpMessage, News>(mainContext) {

        /**
         * Event.Resend runs confirmCode, Event.Submit runs sendOtp, and Event.Started runs the
         * logout-and-restart path.
         */
        override fun onIntent(intent: Event, getState: () -> State) = when (intent) {
            is Event.OtpCodeChanged -> {
                sendMessage(PhoneOtpMessage.OtpCodeChanged(intent.code))
            }

            Event.Resend -> confirmCode(getState())
            Event.Submit -> sendOtp(getState(), resendTimeoutMs)
            Event.Started -> {
                // The token is read synchronously. Logout is launched without being awaited, so
                // the restart request and the Dismissed news go out immediately, whether logout
                // succeeds or not. With no stored token, only the restart and the news happen.
                val token = authManager.getTokens()?.accessToken

                token?.let {
                    scope.launch {
                        logoutApi.logout(it)
                    }
                }

                logoutRelay.requestRestart(RestartController.RestartType.ManualRestart(false))
                postNews(News.Dismissed)
            }
        }


        /**
         * The state is captured when the call is made, so the request uses the phone number as it
         * was then. On success, the current time becomes the new resend timestamp and the
         * countdown resets to the full timeout. On error, resend is enabled and error news is
         * posted. Loading is switched off on both paths.
         */
        private fun sendOtp(state: State, resendTimeoutMs: Long) {
            scope.launch {
                sendMessage(PhoneOtpMessage.ChangeLoading(true))

                val result = authenticator.checkPhoneRegistered(state.phoneNumber)

                if (result is MwResult.SuccessResult) {
                    phoneStorage.setResendTimestamp(timeProvider.currentTimeMillis())
                    sendMessage(PhoneOtpMessage.UpdateTimeout(timeMs = resendTimeoutMs))
                }

                if (result is MwResult.ErrorResult) {
                    val networkError = result.result

                    sendMessage(PhoneOtpMessage.TimeoutExpired)

                    postNews(
                        News.OtpConfirmationError(
                            throwable = networkErrorMapper.translateError(
                                networkError,
                            ),
                            networkError = networkError
                        )
                    )
                }

                sendMessage(PhoneOtpMessage.ChangeLoading(false))
            }
        }

        /**
         * Loading is switched on synchronously, before the coroutine starts. A successful login's
         * payload is replaced by the result of marking the account logged in. That success then
         * sets confirmed through ResendRequested and posts News.Timeout.
         */
        private fun confirmCode(state: State) {
            sendMessage(PhoneOtpMessage.ChangeLoading(true))

            scope.launch {
                val result = when (val loginResult = authenticator.loginWithPhone(
                    state.phoneNumber,
                    state.otpCode
                )) {
                    is MwResult.SuccessResult -> MwResult.SuccessResult(accountInfoManager.setLoggedIn(isLoggedIn = true))
                    is MwResult.ErrorResult -> MwResult.ErrorResult(loginResult.result)
                }

                if (result is MwResult.SuccessResult) {
                    sendMessage(PhoneOtpMessage.ResendRequested)
                    postNews(News.Timeout)
                }

                if (result is MwResult.ErrorResult) {
                    val networkError = result.result

                    postNews(
                        News.OtpConfirmationError(
                            throwable = networkErrorMapper.translateError(
                                networkError,
                            ), networkError = networkError
                        )
                    )
                }

                sendMessage(PhoneOtpMessage.ChangeLoading(false))
            }
        }

        override fun onAction(action: Action, getState: () -> State) {
            when (action) {
                Action.Back -> {
                    // Throws IllegalStateException when phoneStorage holds no phone, so a phone
                    // must be stored before this feature starts.
                    val phone = phoneStorage.getPhone() ?: error("Phone number is null")
                    sendMessage(PhoneOtpMessage.PhoneFetched(phone = phone))

                    val lastResend = phoneStorage.getResendTimestamp()

                    // With no recorded resend, a code is requested right away, and that request
                    // then records the timestamp.
                    if (lastResend == null) {
                        sendOtp(getState(), resendTimeoutMs)
                        return
                    }

                    // Example: timeout 60000, last resend at 100000, now 130000. Only 30000 has
                    // elapsed, which is below 60000, so the timeout has not passed and the code
                    // falls through to compute the remaining time.
                    val isTimeoutPassed = timeProvider.currentTimeMillis() - lastResend >= resendTimeoutMs

                    if (isTimeoutPassed) {
                        sendMessage(PhoneOtpMessage.TimeoutExpired)
                        return
                    }

                    // Continuing the example: 60000 + 100000 - 130000 = 30000 ms left, which
                    // becomes the new awaitTimeoutMs.
                    val remainingTime = resendTimeoutMs + lastResend - timeProvider.currentTimeMillis()
                    sendMessage(PhoneOtpMessage.UpdateTimeout(timeMs = remainingTime))
                }

                Action.Close -> {
                    // Each tick subtracts 500 while time remains and resend is inactive. For
                    // example, 500 goes to 0, and the next tick sees 0 and sends TimeoutExpired. A
                    // value that is not a multiple of 500, such as 200, goes to -300 before
                    // expiring. Once resend is active, every later tick sends TimeoutExpired
                    // again.
                    if (getState().awaitTimeoutMs > 0L && !getState().isResendActive) {
                        val newTime = getState().awaitTimeoutMs - 1000 / 2
                        sendMessage(PhoneOtpMessage.UpdateTimeout(timeMs = newTime))
                    } else {
                        sendMessage(PhoneOtpMessage.TimeoutExpired)
                    }
                }
            }
        }
    }

    /**
     * These messages are private to this feature. The actor emits them and only PhoneOtpReducer
     * consumes them.
     */
    private sealed class PhoneOtpMessage {
        data class ChangeLoading(val isLoading: Boolean) : PhoneOtpMessage()
        data class OtpCodeChanged(val code: String) : PhoneOtpMessage()
        object ResendRequested : PhoneOtpMessage()
        data class PhoneFetched(val phone: String) : PhoneOtpMessage()
        data class UpdateTimeout(val timeMs: Long) : PhoneOtpMessage()
        object TimeoutExpired : PhoneOtpMessage()
    }
}
