/*
 * Sets out the contract of the sign-up bonuses feature. It accepts four intents and publishes a
 * state made of the selected bonus and the promo code field. It emits no side-effect output,
 * because its label type is Nothing.
 */
package pm.tech.block.signup_bonuses

import app.feature.state.Feature
import app.platform.ValidatedData

interface SignUpBonusesFeature : Feature<SignUpBonusesFeature.SignUpBonusesIntent, SignUpBonusesFeature.FeatureState, Nothing> {
    data class FeatureState(
        val selectedBonus: BonusSelection?,
        val promoCodeField: Field
    ) {
        /**
         * enabled decides whether the promo code field is shown. validatedData holds the field's
         * text together with its validation result.
         */
        data class Field(
            val validatedData: ValidatedData,
            val enabled: Boolean
        ) {
            /** The field's text and whether it shows, under the names the presenter reads. */
            val value: ValidatedData get() = validatedData
            val visible: Boolean get() = enabled
        }
    }
    /**
     * SelectBonus and ChangePromoCode change state. ApplyBonus and ClearBonus leave state as it is
     * and send the choice out through the bonus granter.
     */
    sealed interface SignUpBonusesIntent {
        data class SelectBonus(val bonus: BonusSelection): SignUpBonusesIntent

        data class ChangePromoCode(val promoCode: String): SignUpBonusesIntent

        data object ApplyBonus: SignUpBonusesIntent

        data object ClearBonus: SignUpBonusesIntent
    }
    /**
     * Both kinds of selection carry index, so code can read it without checking which kind it has.
     */
    sealed interface BonusSelection {
        val index: Int
        data class PromoCodeBonusSelection(
            override val index: Int
        ): BonusSelection

        data class NnBonusSelection(
            val nnId: String,
            override val index: Int
        ): BonusSelection
    }
}
