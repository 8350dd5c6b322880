/*
 * Analytics events for restoring a password: started, succeeded with a recovery type, failed with
 * an error payload, or focus lost on the phone or SMS code field. Each data class overrides
 * toString with a fixed label ending in Event.
 */
package app.event

import app.cache.analytics.AnalyticsErrorPayload

sealed class RestorePasswordEvent : AnalyticsEvent {
    object RestorePasswordStarted : RestorePasswordEvent()
    data class RestorePasswordSuccess(
        val recoverType: RecoverType
    ): RestorePasswordEvent() {
        override fun toString(): String {
            return "RestorePasswordSuccessEvent(recoverType=$recoverType)"
        }

        /**
         * PHONE is the only constant, so every success event reports PHONE.
         */
        enum class RecoverType {
            PHONE,
        }
    }
    data class RestorePasswordError(
        val payload: AnalyticsErrorPayload
    ): RestorePasswordEvent() {
        override fun toString(): String {
            return "RestorePasswordErrorEvent(payload=$payload)"
        }
    }

    data class RestorePasswordInputFocusLoosing(
        val field: RestorePasswordField
    ) : RestorePasswordEvent() {
        override fun toString(): String {
            return "RestorePasswordInputFocusLoosingEvent(field=$field)"
        }

        enum class RestorePasswordField {
            PHONE,
            SMS_CODE
        }
    }
}
