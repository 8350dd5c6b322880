/*
 * Analytics events for the registration form: opened, submit clicked, success, error, focus and
 * blur on the phone, password or promo code field, and checkbox toggles. Each data class overrides
 * toString with a fixed label instead of the default data class text. The enums pair each constant
 * with a lowercase snake_case value.
 */
package app.event

import app.cache.analytics.AnalyticsErrorPayload

sealed class RegistrationEvent : AnalyticsEvent {
    object RegistrationOpened : RegistrationEvent()

    /**
     * nnBonus may be null, and the label then prints it as null.
     */
    data class RegistrationSubmitClick(
        val regType: String,
        val nnBonus: String?
    ): RegistrationEvent() {
        override fun toString(): String {
            return "RegistrationSubmitClickEvent(regType=$regType, nnBonus=$nnBonus)"
        }
    }

    data class RegistrationSuccess(
        val userId: String,
        val regType: String,
        val nnBonus: String?
    ): RegistrationEvent() {
        override fun toString(): String {
            return "RegistrationSuccessEvent(userId=$userId, regType=$regType, nnBonus=$nnBonus)"
        }
    }

    data class RegistrationError(
        val payload: AnalyticsErrorPayload
    ): RegistrationEvent() {
        override fun toString(): String {
            return "RegistrationErrorEvent(payload=$payload)"
        }
    }

    data class RegistrationFormInputFocused(
        val field: RegistrationField
    ): RegistrationEvent() {
        override fun toString(): String {
            return "RegistrationFormInputFocusedEvent(field=$field)"
        }
    }

    /**
     * Shared by the focus and blur events; value holds the snake_case key kept apart from the
     * constant name, so PROMO_CODE maps to promo_code.
     */
    enum class RegistrationField(val value: String) {
        PHONE("phone"),
        PASSWORD("password"),
        PROMO_CODE("promo_code")
    }

    data class RegistrationFormInputBlur(
        val field: RegistrationField
    ): RegistrationEvent() {
        override fun toString(): String {
            return "RegistrationFormInputBlurEvent(field=$field)"
        }
    }

    data class RegistrationFormCheckboxClick(
        val name: CheckboxName,
        val checked: Boolean
    ): RegistrationEvent() {
        /**
         * Unlike the other labels here, this one has no Event suffix and prints the flag as
         * isChecked, not checked.
         */
        override fun toString(): String {
            return "RegistrationFormCheckboxClick(name=$name, isChecked=$checked)"
        }

        /**
         * value gives the snake_case key for each checkbox, distinct from the uppercase constant
         * name.
         */
        enum class CheckboxName(val value: String) {
            BONUS_ACTIVATED(value = "bonus_activated"),
            PLAYER_AGREE(value = "player_agree")
        }
    }
}
