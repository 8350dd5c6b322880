/*
 * Builds a state-machine feature for changing a password. Field edits arrive as events at the
 * executor, which forwards them as messages to the reducer. The reducer revalidates each field
 * through the password validator on every edit, so the confirmation check stays tied to the
 * current new password. On submit, the executor marks the state as loading, calls the password
 * manager in a coroutine, posts a dismiss or error effect, and then clears loading. The executor
 * reads state only through the getter it is handed, so the values it sends are the ones current
 * when Submit arrives.
 */
package changepassword

import app.auth.errors.AuthErrorTranslator
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import app.platform.ValidatedData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import pm.tech.network.MwResult
import sdui.config.RegexValidator
import ui.CallbackExecutor
import kotlin.coroutines.CoroutineContext

class ChangePasswordFeatureFactory(
    private val featureFactory: FeatureFactory,
    private val passwordValidator: PasswordValidator,
    private val changePasswordManager: ChangePasswordManager,
    private val networkErrorMapper: AuthErrorTranslator
) {
    /**
     * These are the internal messages the executor sends to the reducer. They mirror the public
     * edit events, and the executor alone produces loading changes.
     */
    sealed class ChangePasswordMessage {
        data class ChangeLoading(val isLoading: Boolean) : ChangePasswordMessage()
        data class CurrentPasswordChanged(val password: String) : ChangePasswordMessage()
        data class NewPasswordChanged(val password: String) : ChangePasswordMessage()
        data class ConfirmationPasswordChanged(val password: String) : ChangePasswordMessage()
    }

    /**
     * Each call builds a separate feature. The default context runs on the main dispatcher with a
     * supervisor job, so one failed child coroutine does not cancel the others.
     */
    fun createFeature(mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob()): ChangePasswordFeature =
        ChangePasswordFeatureImpl(this, mainContext)

    private class ChangePasswordFeatureImpl(
        factory: ChangePasswordFeatureFactory,
        mainContext: CoroutineContext
    ) : ChangePasswordFeature,
        Feature<ChangePasswordFeature.Event, ChangePasswordFeature.State, ChangePasswordFeature.Effect> by (with(factory) {
            // Every field starts as an empty string with a negative validation result, so the form
            // begins invalid until the user types.
            featureFactory.create(
                name = "ChangePasswordFeature",
                initialState = ChangePasswordFeature.State(
                    currentPassword = ValidatedData("", RegexValidator.ValidationResult(false, emptyList())),
                    newPassword = ValidatedData("", RegexValidator.ValidationResult(false, emptyList())),
                    confirmationPassword = ValidatedData("", RegexValidator.ValidationResult(false, emptyList())),
                ),
                executor = ChangePasswordExecutor(mainContext),
                reducer = ChangePasswordReducer(),
            )
        })

    inner class ChangePasswordReducer : Reducer<ChangePasswordFeature.State, ChangePasswordMessage> {
        override fun ChangePasswordFeature.State.reduce(msg: ChangePasswordMessage): ChangePasswordFeature.State =
            when (msg) {
                is ChangePasswordMessage.ChangeLoading -> copy(isLoading = msg.isLoading)
                is ChangePasswordMessage.CurrentPasswordChanged -> copy(currentPassword = passwordValidator.validateCurrent(msg.password))
                is ChangePasswordMessage.NewPasswordChanged -> copy(
                    newPassword = passwordValidator.validateNew(msg.password),
                    confirmationPassword = passwordValidator.validateConfirmation(msg.password, confirmationPassword.data)
                )

                is ChangePasswordMessage.ConfirmationPasswordChanged -> copy(
                    confirmationPassword = passwordValidator.validateConfirmation(
                        newPassword.data,
                        msg.password
                    )
                )
            }
    }

    inner class ChangePasswordExecutor(mainContext: CoroutineContext) :
        CallbackExecutor<ChangePasswordFeature.Event, Nothing, ChangePasswordFeature.State, ChangePasswordMessage, ChangePasswordFeature.Effect>(
            mainContext
        ) {
        override fun onIntent(intent: ChangePasswordFeature.Event, getState: () -> ChangePasswordFeature.State) {
            when (intent) {
                is ChangePasswordFeature.Event.CurrentPasswordChanged -> sendMessage(
                    ChangePasswordMessage.CurrentPasswordChanged(
                        intent.password
                    )
                )

                is ChangePasswordFeature.Event.NewPasswordChanged -> sendMessage(ChangePasswordMessage.NewPasswordChanged(intent.password))
                is ChangePasswordFeature.Event.ConfirmationPasswordChanged -> sendMessage(
                    ChangePasswordMessage.ConfirmationPasswordChanged(
                        intent.password
                    )
                )

                // Submit reads the field text from the state that is current when the event
                // arrives.
                ChangePasswordFeature.Event.Submit -> submitChange(
                    currentPassword = getState().currentPassword.data,
                    newPassword = getState().newPassword.data
                )
            }
        }

        private fun submitChange(currentPassword: String, newPassword: String) {
            // Loading is set before the coroutine is launched, so the state shows loading before
            // the request is made.
            sendMessage(ChangePasswordMessage.ChangeLoading(true))

            scope.launch {
                val result = changePasswordManager.changePassword(
                    currentPassword = currentPassword,
                    newPassword = newPassword
                )
                // Success yields a Dismiss effect, while an error yields a ShowError effect that
                // carries the translated error text.
                if (result is MwResult.SuccessResult) {
                    postNews(ChangePasswordFeature.Effect.Dismiss)
                }
                if (result is MwResult.ErrorResult) {
                    postNews(
                        ChangePasswordFeature.Effect.ShowError(
                            networkErrorMapper.translateError(result.result)
                        )
                    )
                }

                // Loading is cleared after the result checks on both the success and error paths,
                // so the fields become editable again.
                sendMessage(ChangePasswordMessage.ChangeLoading(false))
            }
        }
    }
}
