/*
 * Carries bonus picker data: available bonuses, selector header and button texts, and the
 * selection.
 */
package bonus.picker

import bonus.BonusSelection
import pm.tech.block.integrated.signup_common.BaseBonusItem

internal data class BonusPickerInfo(
    val availableBonuses: List<BaseBonusItem>,
    val selectorApplyButtonText: String,
    val selectorHeaderText: String,
    val selectedBonus: BonusSelection
)
