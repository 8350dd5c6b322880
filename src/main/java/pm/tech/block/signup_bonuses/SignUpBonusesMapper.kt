/*
 * Looks up the first matching entry in the config's availableBonuses and wraps it as a
 * BonusSelection that records that entry's list position.
 */
package pm.tech.block.signup_bonuses

import pm.tech.block.signup_bonuses.SignUpBonusesFeature.BonusSelection
import pm.tech.block.signup_common.SignUpBonusConfig

fun SignUpBonusesAppearanceConfig.findNnBonusSelection(
    nnId: String
): BonusSelection.NnBonusSelection? {
    return availableBonuses.findNnBonus(nnId)
}

fun SignUpBonusesAppearanceConfig.findPromoCodeBonusClick(): BonusSelection.PromoCodeBonusSelection? {
    return availableBonuses.findPromoCodeBonus()
}

/**
 * The cast after firstOrNull cannot fail because the predicate already matched NNBonus. For
 * example, given [PromoCode, NN("a"), NN("b")] and "b", the result is NnBonusSelection("b", 2); an
 * unknown id gives null.
 */
private fun List<SignUpBonusesAppearanceConfig.AvailableBonus>.findNnBonus(nnId: String): BonusSelection.NnBonusSelection? {
    return firstOrNull { bonus -> (bonus.bonus as? SignUpBonusConfig.NNBonus)?.nnId == nnId }
        ?.let { (it.bonus as SignUpBonusConfig.NNBonus) to indexOf(it) }
        ?.let { BonusSelection.NnBonusSelection(it.first.nnId, it.second) }
}

/**
 * Only the first promo-code entry is used, so [NN("a"), PromoCode] gives index 1.
 */
private fun List<SignUpBonusesAppearanceConfig.AvailableBonus>.findPromoCodeBonus(): BonusSelection.PromoCodeBonusSelection? {
    return firstOrNull { it.bonus is SignUpBonusConfig.PromoCodeBonus }
        ?.let { BonusSelection.PromoCodeBonusSelection(indexOf(it)) }
}
