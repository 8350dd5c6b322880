/*
 * Analytics events for the password change step of recovery: started, succeeded with a user id,
 * failed with an error payload, or focus lost on the first or second password field. Each data
 * class overrides toString with a fixed label, adding an Event suffix where the class name lacks
 * one.
 */
package app.event

import app.cache.analytics.AnalyticsErrorPayload

sealed class RecoveryPasswordChangeEvent: AnalyticsEvent {
    object RecoveryPasswordChangeStarted: RecoveryPasswordChangeEvent()
    data class RestorePasswordChangeSuccess(
        val userId: String
    ): RecoveryPasswordChangeEvent() {
        /**
         * The label begins with RestorePasswordChange rather than the class name, so logs show
         * that prefix.
         */
        override fun toString(): String {
            return "RestorePasswordChangeSuccessEvent(userId=$userId)"
        }
    }
    data class RecoveryPasswordChangeError(
        val payload: AnalyticsErrorPayload
    ): RecoveryPasswordChangeEvent() {
        override fun toString(): String {
            return "RecoveryPasswordChangeErrorEvent(payload=$payload)"
        }
    }

    data class RecoveryPasswordInputFocusLoosingEvent(
        val field: RecoveryPasswordField
    ) : RecoveryPasswordChangeEvent() {
        override fun toString(): String {
            return "RecoveryPasswordInputFocusLoosingEvent(field=$field)"
        }

        enum class RecoveryPasswordField {
            FIRST_PASSWORD,
            SECOND_PASSWORD
        }
    }
}
