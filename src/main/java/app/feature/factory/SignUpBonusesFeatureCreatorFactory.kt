package app.feature.factory

import app.signup.bonus.SignUpBonusGranter
import pm.tech.block.signup_bonuses.SignUpBonusesFeatureCreator
import validation.FieldValidator

/**
 * Makes the bonus picker's feature creator of one block, with the granter that hands the choice to
 * the sign-up form and the validator of that block's promo code field.
 */
fun interface SignUpBonusesFeatureCreatorFactory {
    fun create(bonusGranter: SignUpBonusGranter, promoCodeFieldValidator: FieldValidator): SignUpBonusesFeatureCreator
}
