package changepassword

import app.feature.state.Feature
import app.platform.ValidatedData

interface ChangePasswordFeature : Feature<ChangePasswordFeature.Event, ChangePasswordFeature.State, ChangePasswordFeature.Effect> {
    sealed class Event {
        data class CurrentPasswordChanged(val password: String) : Event()
        data class NewPasswordChanged(val password: String) : Event()
        data class ConfirmationPasswordChanged(val password: String) : Event()

        object Submit : Event()
    }

    data class State(
        val currentPassword: ValidatedData,
        val newPassword: ValidatedData,
        val confirmationPassword: ValidatedData,
        val isLoading: Boolean = false
    ) {
        /** The same as [isLoading], under the name the presenter reads. */
        val loading: Boolean get() = isLoading

        /**
         * Computed once when the State is built. Current, new and confirmation validity all count, and a
         * load in progress always disables submit.
         */
        val submitEnabled: Boolean =
            currentPassword.result.valid
                    && newPassword.result.valid
                    && confirmationPassword.result.valid
                    && !isLoading
    }

    sealed class Effect {
        data class ShowError(val message: String) : Effect()
        object Dismiss : Effect()
    }
}
