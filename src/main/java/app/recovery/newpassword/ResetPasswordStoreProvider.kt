/*
 * Builds password-reset stores by wrapping a FeatureFactory feature. Each feature starts with two
 * empty, invalid fields, an actor bound to the OTP code, and a reducer. The actor turns field
 * intents into messages at once; on a reset click it posts loading, calls AuthApi.resetPassword in
 * its scope, posts a success or error event, then clears loading. The reducer revalidates fields
 * only through the injected ResourceLookup. Each createFeature call makes a separate feature, but
 * every feature shares the provider's validator, authenticator, error translator and context.
 */
package app.recovery.newpassword

import app.auth.errors.AuthErrorTranslator
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import app.platform.ValidatedData
import app.recovery.newpassword.ResetPasswordStore.ResetPasswordEvent
import app.recovery.newpassword.ResetPasswordStore.ResetPasswordIntent
import app.recovery.newpassword.ResetPasswordStore.ResetPasswordState as State
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pm.tech.block.auth_phone.form_api.AuthApi
import pm.tech.network.MwResult
import sdui.config.RegexValidator
import ui.CallbackExecutor

class ResetPasswordStoreProvider(
    private val featureFactory: FeatureFactory,
    private val authenticator: AuthApi,
    private val networkErrorMapper: AuthErrorTranslator,
    private val passwordValidator: ResourceLookup,
    private val mainContext: CoroutineContext
) {

    /**
     * Defaults the context to the main dispatcher plus one Job made per provider instance, which
     * every feature from this provider receives.
     */
    constructor(
        featureFactory: FeatureFactory,
        authenticator: AuthApi,
        networkErrorMapper: AuthErrorTranslator,
        passwordValidator: ResourceLookup
    ) : this(
        featureFactory,
        authenticator,
        networkErrorMapper,
        passwordValidator,
        Dispatchers.Main + Job()
    )

    /*************************
     * Feature factory method *
     *************************/
    fun createFeature(otpCode: String): ResetPasswordStore = ResetPasswordFeatureWrapper(otpCode)

    /**********************
     * IMPLEMENTATION PART *
     **********************/

    private inner class ResetPasswordFeatureWrapper(otpCode: String) :
        ResetPasswordStore,
        Feature<ResetPasswordIntent, State, ResetPasswordEvent> by featureFactory.create(
            name = "ResetPasswordFeature",
            initialState = State(
                password = ValidatedData("", RegexValidator.ValidationResult(false, emptyList())),
                confirmationPassword = ValidatedData("", RegexValidator.ValidationResult(false, emptyList())),
                isLoading = false
            ),
            executor = ResetPasswordActor(mainContext, otpCode),
            reducer = ResetPasswordReducer()
        )

    inner class ResetPasswordReducer : Reducer<State, ResetPasswordMessage> {
        // A password change revalidates both fields, because the match depends on the password.
        // With "abc1" already in the confirmation, changing the password from "abc" to "abc1"
        // makes the confirmation valid without touching it. A confirmation change compares only
        // against the stored password input.
        override fun State.reduce(
            msg: ResetPasswordMessage
        ): State = when (msg) {
            is ResetPasswordMessage.PasswordChanged -> copy(
                password = passwordValidator.findByKey(msg.password),
                confirmationPassword = passwordValidator.findByPair(
                    msg.password,
                    confirmationPassword.input
                )
            )
            is ResetPasswordMessage.ConfirmationPasswordChanged -> copy(
                confirmationPassword = passwordValidator.findByPair(
                    password.input,
                    msg.password
                )
            )
            is ResetPasswordMessage.ChangeLoading -> copy(isLoading = msg.isLoading)
        }
    }

    inner class ResetPasswordActor(
        mainContext: CoroutineContext,
        private val otpCode: String
    ) : CallbackExecutor<
            ResetPasswordIntent,
            Nothing,
            State,
            ResetPasswordMessage,
            ResetPasswordEvent>(
        mainContext = mainContext
    ) {
        override fun onIntent(
            intent: ResetPasswordIntent,
            getState: () -> State
        ) {
            // Field intents map one to one onto messages, and only ResetClickedIntent starts a
            // network call.
            when (intent) {
                is ResetPasswordIntent.PasswordChangedIntent -> postMsg(
                    ResetPasswordMessage.PasswordChanged(intent.password)
                )
                is ResetPasswordIntent.ConfirmationPasswordChangedIntent -> postMsg(
                    ResetPasswordMessage.ConfirmationPasswordChanged(intent.password)
                )
                ResetPasswordIntent.ResetClickedIntent -> {
                    // The state is read at click time, so the request uses the password held then,
                    // even if edits arrive while it runs.
                    submit(getState(), otpCode)
                }
            }
        }

        private fun submit(
            state: State,
            otpCode: String
        ) {
            // Posted before launching, which makes isSubmitEnabled false for as long as the
            // request runs.
            postMsg(ResetPasswordMessage.ChangeLoading(isLoading = true))
            scope.launch {
                val result = authenticator.resetPassword(
                    AuthApi.ResetPasswordParams(
                        confirmationCode = otpCode,
                        newPassword = state.password.data
                    )
                )
                // The success payload becomes the event's userId.
                if (result is MwResult.SuccessResult) {
                    postNews(ResetPasswordEvent.PasswordResettingSuccessEvent(result.result))
                }
                // The error is translated into a user-facing message, and the raw NetworkError is
                // kept for analytics.
                if (result is MwResult.ErrorResult) {
                    postNews(
                        ResetPasswordEvent.PasswordResettingErrorEvent(
                            message = networkErrorMapper.translateError(result.result),
                            analyticsPayload = result.result
                        )
                    )
                }
                // Runs after either event, so loading ends on both success and error. A result
                // that is neither kind posts no event but still clears loading here.
                postMsg(ResetPasswordMessage.ChangeLoading(isLoading = false))
            }
        }
    }

    /**
     * Internal messages from the actor to the reducer. Of these, ChangeLoading is posted only by
     * submit.
     */
    sealed class ResetPasswordMessage {
        data class ChangeLoading(val isLoading: Boolean) : ResetPasswordMessage()
        data class ConfirmationPasswordChanged(val password: String) :
            ResetPasswordMessage()

        data class PasswordChanged(val password: String) : ResetPasswordMessage()
    }
}
