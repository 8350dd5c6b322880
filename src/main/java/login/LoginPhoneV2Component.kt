/*
 * Runs the phone login form as a state-and-effect feature. UI events enter the actor, which turns
 * field edits into messages, navigation clicks into effects, and a login click into a coroutine
 * that calls the auth API. The reducer applies messages by re-validating the changed field or
 * updating the loading flag. The shared factory builds each feature with validated empty fields as
 * its starting state.
 */
package login

import app.account.AccountInfoManager
import app.account.balance.BalanceManager
import app.auth.errors.AuthErrorTranslator
import app.jalvedor.ownership.JalvedorTransfer
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import pm.tech.block.auth_phone.form_api.AuthApi
import pm.tech.network.MwResult
import ui.CallbackExecutor
import login.LoginContract.Effect
import login.LoginContract.State
import login.LoginContract.UiEvent
import kotlinx.coroutines.SupervisorJob

class LoginPhoneV2Component(
    private val featureFactory: FeatureFactory,
    private val formApiAuthenticator: AuthApi,
    private val networkErrorMapper: AuthErrorTranslator,
    private val validator: LoginValidator,
    private val accountInfoManager: AccountInfoManager,
    private val mainContext: CoroutineContext,
    private val balanceManager: BalanceManager,
    private val jalvedorTransfer: JalvedorTransfer
) {

    /**
     * Lets callers omit the coroutine context. The default runs on the immediate main dispatcher
     * under a SupervisorJob, so one failed child job does not cancel its siblings.
     */
    constructor(
        featureFactory: FeatureFactory,
        formApiAuthenticator: AuthApi,
        networkErrorMapper: AuthErrorTranslator,
        accountInfoManager: AccountInfoManager,
        balanceManager: BalanceManager,
        jalvedorTransfer: JalvedorTransfer,
        validator: LoginValidator
    ) : this(
        featureFactory = featureFactory,
        formApiAuthenticator = formApiAuthenticator,
        networkErrorMapper = networkErrorMapper,
        validator = validator,
        accountInfoManager = accountInfoManager,
        mainContext = Dispatchers.Main.immediate + SupervisorJob(),
        balanceManager = balanceManager,
        jalvedorTransfer = jalvedorTransfer
    )

    /**
     * Each call builds a separate feature with its own state, because the delegate is created when
     * the wrapper is constructed.
     */
    fun createFeature(): LoginContract = DelegatingLoginPhoneFeature()

    sealed class LoginPhoneMsg {
        data class PhoneChanged(
            val countryCode: String,
            val phone: String
        ) : LoginPhoneMsg()
        data class PasswordChanged(val password: String) : LoginPhoneMsg()
        data class ChangeLoading(val isLoading: Boolean) : LoginPhoneMsg()
    }

    inner class LoginPhoneActor(
        mainContext: CoroutineContext
    ) : CallbackExecutor<UiEvent, Nothing, State, LoginPhoneMsg, Effect>(mainContext) {

        /**
         * Only LogInClicked reads state; every other event maps one-to-one onto a message or an
         * effect.
         */
        override fun onIntent(intent: UiEvent, getState: () -> State) {
            when (intent) {
                is UiEvent.PhoneChanged -> sendMessage(LoginPhoneMsg.PhoneChanged(intent.countryCode, intent.phone))
                is UiEvent.PasswordChanged -> sendMessage(LoginPhoneMsg.PasswordChanged(intent.password))
                is UiEvent.GoToSignUpClicked -> postNews(Effect.GoToSingUp)
                is UiEvent.ForgotPasswordClicked -> postNews(Effect.GoToPasswordRecovery)
                is UiEvent.LogInClicked -> startSubmit(getState())
            }
        }

        /**
         * Sends the phone and password from the state captured at click time, so edits made during
         * the request do not change what is submitted. Loading is set before the launch, so the
         * state shows loading before the request starts.
         */
        private fun startSubmit(state: State) {
            sendMessage(LoginPhoneMsg.ChangeLoading(true))

            scope.launch {
                val result = formApiAuthenticator.login(AuthApi.LoginParams(state.phone.data as String, state.password.data as String))
                if (result is MwResult.SuccessResult) {
                    balanceManager.refresh()
                    // Runs inline: the outer block waits for it, so loading clears only after
                    // LoginSucceeded is posted.
                    run {
                        // A failed jalvedor transfer is swallowed, so it never blocks the success
                        // effect.
                        runCatching {
                            jalvedorTransfer.transfer()
                        }
                        // Suspends until the account flow emits an account with a non-null number,
                        // skipping null accounts and null numbers, then posts that number.
                        val login = accountInfoManager.account()
                            .mapNotNull { it?.number }
                            .first()
                        postNews(Effect.LoginSucceeded(login))
                    }
                }
                // The error effect carries both the translated message and the raw error. A result
                // that is neither success nor error posts no effect and only clears loading.
                if (result is MwResult.ErrorResult) {
                    postNews(Effect.LoginError(networkErrorMapper.translateError(result.result), result.result))
                }

                sendMessage(LoginPhoneMsg.ChangeLoading(false))
            }
        }
    }

    inner class LoginPhoneReducer : Reducer<State, LoginPhoneMsg> {

        override fun State.reduce(msg: LoginPhoneMsg): State = reduce(this, msg)

        /**
         * JvmName is needed because the extension State.reduce(msg) and this function would
         * otherwise both compile to reduce(State, LoginPhoneMsg) on the JVM.
         */
        @JvmName("reduceState")
        fun reduce(state: State, msg: LoginPhoneMsg): State = when (msg) {
            is LoginPhoneMsg.PhoneChanged -> state.copy(phone = validator.validatePhone(msg.countryCode, msg.phone))
            is LoginPhoneMsg.PasswordChanged -> state.copy(password = validator.validatePassword(msg.password))
            is LoginPhoneMsg.ChangeLoading -> state.copy(isLoading = msg.isLoading)
        }
    }

    /**
     * The initial state runs the validator on empty inputs, so the field flags describe empty
     * fields before any typing.
     */
    private inner class DelegatingLoginPhoneFeature :
        LoginContract,
        Feature<UiEvent, State, Effect> by featureFactory.create<UiEvent, Nothing, LoginPhoneMsg, State, Effect>(
            name = "LoginPhoneV2Feature",
            initialState = State(
                phone = validator.validatePhone("", ""),
                password = validator.validatePassword("")
            ),
            executor = LoginPhoneActor(mainContext),
            reducer = LoginPhoneReducer()
        )
}
