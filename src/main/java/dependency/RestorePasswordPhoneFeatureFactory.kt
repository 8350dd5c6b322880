/*
 * Builds the restore-password feature's executor and reducer around an auth API, an error
 * translator and a phone validator. A PhoneChanged intent becomes a message that the reducer
 * revalidates through the validator. RestoreClicked snapshots the state and toggles loading around
 * one reset-code request. It then posts a success or error message.
 */
package dependency

import app.auth.errors.AuthErrorTranslator
import ui.CallbackExecutor
import app.feature.state.FeatureFactory
import app.feature.state.Reducer as FeatureReducer
import pm.tech.block.auth_phone.form_api.AuthApi
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The default context pairs the main dispatcher with a SupervisorJob.
 */
internal class RestorePasswordPhoneFeatureFactory(
    internal val featureFactory: FeatureFactory,
    private val authenticator: AuthApi,
    private val networkErrorMapper: AuthErrorTranslator,
    private val validator: ConnectorProvider,
    internal val mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob()
) {

    /**
     * Internal messages from the executor to the reducer; only the reducer changes state.
     */
    internal sealed class Msg {

        data class ChangeLoading(val isLoading: Boolean) : Msg()
        data class PhoneChanged(val countryCode: String, val phone: String) : Msg()
    }

    fun createFeature(): RestorePasswordPhoneFeature {
        return RestorePasswordPhoneFeatureImpl(this)
    }

    internal inner class IntentHandler(
        mainContext: CoroutineContext
    ) : CallbackExecutor<RestorePasswordPhoneFeature.Intent, Nothing, RestorePasswordPhoneFeature.State, Msg, RestorePasswordPhoneFeature.Message>(mainContext) {

        override fun onIntent(
            intent: RestorePasswordPhoneFeature.Intent,
            getState: () -> RestorePasswordPhoneFeature.State
        ) {
            intent as RestorePasswordPhoneFeature.Intent
            when (intent) {
                is RestorePasswordPhoneFeature.Intent.PhoneChanged -> {
                    sendMessage(
                        Msg.PhoneChanged(
                            countryCode = intent.countryCode,
                            phone = intent.phone
                        )
                    )
                }

                // getState is read once here, so the request uses the phone held at click time
                // even if later edits arrive.
                RestorePasswordPhoneFeature.Intent.RestoreClicked -> submitPhone(
                    wish = getState()
                )
            }
        }

        private fun submitPhone(wish: RestorePasswordPhoneFeature.State) {
            // Loading is set before the coroutine starts, which clears isRestoreEnabled and blocks
            // another click until the request finishes.
            sendMessage(Msg.ChangeLoading(true))
            scope.launch {
                // An unchecked cast: this assumes the validator stored the phone as a String in
                // data.
                val phone = wish.phone.data as String
                val result = authenticator.requestPasswordResetCode(phone)
                dispatchResult(result = result, state = wish)
                // Runs only after the result was dispatched, so any success or error message is
                // posted before loading clears.
                sendMessage(Msg.ChangeLoading(false))
            }
        }

        /**
         * A success posts the snapshot's phone. handleResult then covers errors, so other result
         * types post nothing.
         */
        private fun dispatchResult(result: MwResult<*, *>, state: RestorePasswordPhoneFeature.State) {
            if (result is MwResult.SuccessResult<*>) {
                postNews(
                    news = RestorePasswordPhoneFeature.Message.RestorePasswordConfirmationSuccess(
                        phone = state.phone.data as String
                    )
                )
            }

            handleResult(result = result)
        }

        private fun handleResult(result: MwResult<*, *>) {
            if (result is MwResult.ErrorResult<*>) {
                // An unchecked cast: an error payload of any other type throws here.
                val errorRequest = result.result as NetworkError<*>
                postNews(
                    news = RestorePasswordPhoneFeature.Message.RestorePasswordConfirmationError(
                        message = networkErrorMapper.translateError(errorRequest),
                        analyticsPayload = errorRequest
                    )
                )
            }
        }
    }

    internal inner class Reducer : FeatureReducer<RestorePasswordPhoneFeature.State, Msg> {
        override fun RestorePasswordPhoneFeature.State.reduce(msg: Msg): RestorePasswordPhoneFeature.State {
            return reduceState(
                state = this,
                msg = msg
            )
        }

        private fun reduceState(
            state: RestorePasswordPhoneFeature.State,
            msg: Msg
        ): RestorePasswordPhoneFeature.State {
            // PhoneChanged replaces the phone with a freshly validated value and keeps isLoading.
            // ChangeLoading touches only the flag.
            return when (msg) {
                is Msg.PhoneChanged -> {
                    state.copy(
                        phone = validator.connect(
                            msg.countryCode, msg.phone
                        )
                    )
                }

                is Msg.ChangeLoading -> {
                    state.copy(isLoading = msg.isLoading)
                }
            }
        }
    }

}
