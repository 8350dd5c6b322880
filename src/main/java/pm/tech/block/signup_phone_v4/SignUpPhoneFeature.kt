/*
 * Defines the contract of the phone sign-up feature. The UI sends it actions: a text field edit,
 * an age-consent toggle or a submit click. It exposes a state and emits one-shot results, either
 * an error or a signed-up user id. The state derives whether submitting is allowed: empty optional
 * fields are skipped, and every other field must be valid. Consent must also be accepted, and the
 * state must not be loading.
 */
package pm.tech.block.signup_phone_v4

import app.feature.state.Feature
import pm.tech.network.NetworkError

interface SignUpPhoneFeature : Feature<SignUpPhoneFeature.SignUpAction, SignUpPhoneFeature.SignUpState, SignUpPhoneFeature.SignUpResult>{

    sealed interface SignUpAction {

        data class ChangeTextField(val fieldId: AuthFieldId, val value: String) : SignUpAction

        data class AgeConsentChanged(val accepted: Boolean) : SignUpAction

        data object SignupClicked : SignUpAction
    }

    sealed class SignUpResult {

        /**
         * Carries a display message and, when the failure came from the network layer, the network
         * error for analytics; otherwise that error is null.
         */
        data class UserSignUpError(
            val message: String,
            val analyticsPayload: NetworkError<*>?
        ) : SignUpResult()

        data class UserSignedUp(val userId: String) : SignUpResult()
    }

    /**
     * Состояние экрана регистрации
     */
    data class SignUpState(
        val fields: Map<AuthFieldId, AuthDataField>,
        val bonusState: SignUpBonusState,
        val ageConsentAccepted: Boolean = false,
        val loading: Boolean = false,
    ) {
        // Every required or filled-in field has to be valid before submitting
        val submitEnabled = fields
            .filter { (_, value) -> value.isRequired || value.fieldValue.data.input.isNotEmpty() }
            .all { (_, value) -> value.isValid } && ageConsentAccepted && loading.not()

        /**
         * Tells whether a bonus is chosen and which one, whether bonuses are unavailable, or
         * whether none is picked.
         */
        sealed interface SignUpBonusState {

            // Both chosen-bonus variants carry an index next to their own promo code or id.
            sealed interface IndexedBonus : SignUpBonusState {
                val index: Int

                data class PromoCodeBonus(override val index: Int, val promoCode: String) : IndexedBonus

                data class NNBonus(override val index: Int, val nnId: String) : IndexedBonus
            }

            data object UnAvailable : SignUpBonusState
            data object EmptyBonus : SignUpBonusState
        }

        /**
         * Prints only the four constructor values, under the names State, isAgeConsentAccepted and
         * isLoading, and leaves out the derived submitEnabled.
         */
        override fun toString(): String {
            return "State(fields=$fields, bonusState=$bonusState, isAgeConsentAccepted=$ageConsentAccepted, isLoading=$loading)"
        }
    }
}
