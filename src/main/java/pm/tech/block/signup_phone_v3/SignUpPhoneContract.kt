/*
 * Defines the phone sign-up feature's contract: the actions it accepts, the state it exposes and
 * the one-off effects it emits. Actions edit the phone, password or age consent, or ask for
 * submission. The state holds validated phone and password data, the bonus choice, consent and a
 * loading flag, and it derives whether the form may be submitted. Effects report success with a
 * user id, or failure with a message.
 */
package pm.tech.block.signup_phone_v3

import app.feature.state.Feature
import pm.tech.network.NetworkError
import app.platform.ValidatedData

interface SignUpPhoneContract : Feature<SignUpPhoneContract.Action, SignUpPhoneContract.FeatureState, SignUpPhoneContract.Effect> {
    data class FeatureState(
        val phoneState: ValidatedData,
        val passwordState: ValidatedData,
        val bonusState: BonusState,
        val isAgeConsentAccepted: Boolean = false,
        val isLoading: Boolean = false,
    ) {
        /**
         * Computed once when the state is built, and again on each copy. The form can't be
         * submitted while a request is loading.
         */
        val isSubmittable: Boolean =
            phoneState.result.isValid &&
            passwordState.result.isValid &&
            isAgeConsentAccepted &&
            !isLoading

        /**
         * Bonus choice: two plain cases, or an indexed case that carries a value.
         */
        sealed interface BonusState {
            data object EmptyBonus : BonusState
            data object UnAvailableBonus : BonusState

            /**
             * Every indexed bonus has an index plus either a promo code or an nnId.
             */
            sealed interface IndexedBonus : BonusState {
                val index: Int

                data class PromoCodeBonus(override val index: Int, val promoCode: String) :
                    IndexedBonus

                data class NNBonus(override val index: Int, val nnId: String) : IndexedBonus
            }
        }
    }

    sealed class Action {
        data class PhoneChanged(val countryCode: String, val phone: String) : Action()
        data class PasswordChanged(val password: String) : Action()
        data class AgeConsentChanged(val isAgeConsentAccepted: Boolean) : Action()
        data object SignupClicked : Action()
    }

    sealed class Effect {
        /**
         * analyticsPayload may be null, so an error can be reported with no network error
         * attached.
         */
        data class UserSignUpError(
            val message: String,
            val analyticsPayload: NetworkError<*>?,
        ) : Effect()

        data class UserSignedUp(val userId: String) : Effect()
    }
}
