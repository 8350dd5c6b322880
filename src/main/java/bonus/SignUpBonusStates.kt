package bonus

import pm.tech.block.signup_common.SignUpBonusParams
import pm.tech.block.signup_phone_v4.SignUpPhoneFeature.SignUpState.SignUpBonusState
import pm.tech.block.signup_phone_v4.SignUpPhoneV4AppearanceConfig.BonusConfig
import signup.bonus.findNnBonus as findOfferedNnBonus
import signup.bonus.resolveBonusState

/**
 * The sign-up form's bonus state for the bonus params it starts with or the picker hands back:
 * unavailable without offered bonuses, the offered bonus that the params name, and otherwise
 * what [retExpr] gives for the config (when the params are empty or name no offered bonus).
 */
fun SignUpBonusParams?.featureBonusState(
    config: BonusConfig?,
    retExpr: BonusConfig.() -> SignUpBonusState,
): SignUpBonusState = resolveBonusState(
    params = this,
    config = config,
    notFoundBonusState = { it.retExpr() },
    emptyBonusState = { it.retExpr() },
)

/** The offered NN bonus with this id, or null. */
fun BonusConfig.findNnBonus(nnId: String): SignUpBonusState? = findOfferedNnBonus(nnId)

/** The state of a form whose bonus is not among those offered: no bonus picked. */
val BonusConfig.notFoundBonusState: SignUpBonusState
    get() = signup.bonus.notFoundBonusState()
