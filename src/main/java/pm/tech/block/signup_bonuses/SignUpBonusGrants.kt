package pm.tech.block.signup_bonuses

import app.signup.bonus.SignUpBonusGranter
import pm.tech.block.signup_common.SignUpBonusParams

/**
 * Hands the chosen bonus to the sign-up form: the granter's grant, which suspends until the form's
 * relay takes it.
 */
internal suspend fun SignUpBonusGranter.grantBonus(params: SignUpBonusParams) {
    grant(params)
}
