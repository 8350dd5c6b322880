/*
 * Defines the restore-password phone feature's contract: views send intents, the state holds the
 * validated phone and a loading flag, and one-off messages report success or a translated network
 * error.
 */
package dependency

import app.feature.state.Feature
import app.platform.ValidatedData
import pm.tech.network.NetworkError
import sdui.config.RegexValidator

interface RestorePasswordPhoneFeature : Feature<RestorePasswordPhoneFeature.Intent, RestorePasswordPhoneFeature.State, RestorePasswordPhoneFeature.Message> {

    sealed class Message {
        data class RestorePasswordConfirmationSuccess(val phone: String) : Message()
        data class RestorePasswordConfirmationError(
            val message: String,
            val analyticsPayload: NetworkError<*>?
        ) : Message()
    }

    sealed class Intent {
        data class PhoneChanged(val countryCode: String, val phone: String) : Intent()
        data object RestoreClicked : Intent()
    }

    data class State(
        val phone: ValidatedData,
        val isLoading: Boolean = false
    ) {
        /**
         * Set once when each State is built, and copy builds a new one, so it always matches that
         * instance's fields: a valid phone while loading gives false.
         */
        val isRestoreEnabled: Boolean = phone.result.isValid && !isLoading
    }
}
