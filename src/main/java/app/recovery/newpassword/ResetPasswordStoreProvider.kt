package app.recovery.newpassword

import app.auth.errors.AuthErrorTranslator
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import app.recovery.newpassword.ResetPasswordStore.ResetPasswordEvent
import app.recovery.newpassword.ResetPasswordStore.ResetPasswordIntent
import app.recovery.newpassword.ResetPasswordStore.ResetPasswordState
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import pm.tech.block.auth_phone.form_api.AuthApi
import pm.tech.network.MwResult
import ui.CallbackExecutor

/**
 * Builds the store of the last recovery step: the new password and its repeat, validated as they
 * are typed, sent with the SMS code that the step before confirmed.
 */
class ResetPasswordStoreProvider(
    private val featureFactory: FeatureFactory,
    private val authenticator: AuthApi,
    private val networkErrorMapper: AuthErrorTranslator,
    private val validator: ResourceLookup,
    private val mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob(),
) {

    private sealed class Msg {
        data class PasswordChanged(val password: String) : Msg()
        data class ConfirmationPasswordChanged(val password: String) : Msg()
        data class ChangeLoading(val isLoading: Boolean) : Msg()
    }

    fun createFeature(confirmationCode: String): ResetPasswordStore {
        val feature = featureFactory.create(
            name = "ResetPasswordFeature",
            initialState = ResetPasswordState(
                password = validator.findByKey(""),
                confirmationPassword = validator.findByPair("", ""),
            ),
            executor = Executor(confirmationCode),
            reducer = ReducerImpl(),
        )
        return object : ResetPasswordStore,
            Feature<ResetPasswordIntent, ResetPasswordState, ResetPasswordEvent> by feature {}
    }

    private inner class Executor(
        private val confirmationCode: String,
    ) : CallbackExecutor<ResetPasswordIntent, Nothing, ResetPasswordState, Msg, ResetPasswordEvent>(mainContext) {

        override fun onIntent(intent: ResetPasswordIntent, getState: () -> ResetPasswordState) {
            when (intent) {
                is ResetPasswordIntent.PasswordChangedIntent -> sendMessage(Msg.PasswordChanged(intent.password))
                is ResetPasswordIntent.ConfirmationPasswordChangedIntent ->
                    sendMessage(Msg.ConfirmationPasswordChanged(intent.password))
                ResetPasswordIntent.ResetClickedIntent -> reset(getState())
            }
        }

        private fun reset(state: ResetPasswordState) {
            sendMessage(Msg.ChangeLoading(true))
            scope.launch {
                val params = AuthApi.ResetPasswordParams(confirmationCode, state.password.data)
                when (val result = authenticator.resetPassword(params)) {
                    is MwResult.SuccessResult -> postNews(ResetPasswordEvent.PasswordResettingSuccessEvent(result.result))
                    is MwResult.ErrorResult -> postNews(
                        ResetPasswordEvent.PasswordResettingErrorEvent(
                            message = networkErrorMapper.translateError(result.result),
                            analyticsPayload = result.result,
                        )
                    )
                }
                sendMessage(Msg.ChangeLoading(false))
            }
        }
    }

    /** Each password edit validates again the repeat, which must equal the password. */
    private inner class ReducerImpl : Reducer<ResetPasswordState, Msg> {
        override fun ResetPasswordState.reduce(msg: Msg): ResetPasswordState = when (msg) {
            is Msg.PasswordChanged -> copy(
                password = validator.findByKey(msg.password),
                confirmationPassword = validator.findByPair(msg.password, confirmationPassword.input),
            )
            is Msg.ConfirmationPasswordChanged -> copy(
                confirmationPassword = validator.findByPair(password.input, msg.password),
            )
            is Msg.ChangeLoading -> copy(isLoading = msg.isLoading)
        }
    }
}
