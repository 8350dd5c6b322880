/*
 * Declares the serializable appearance config for the bonus picker block, written under the serial
 * name "bonusPicker". Its nested Config holds the bonus list, the no-bonus item and the selector
 * texts.
 */
package pm.tech.block.integrated.signup.bonus_picker

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.block.integrated.signup_common.BaseBonusItem
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The id overrides the AppearanceConfig base property, and config holds the settings the presenter
 * reads.
 */
@Serializable
@SerialName("bonusPicker")
data class BonusPickerAppearanceConfig(
    override val id: String,
    val config: Config
) : AppearanceConfig() {

    /**
     * When showCalveVel is false, the presenter shows Empty and ignores every other field
     * here.
     */
    @Serializable
    data class Config(
        val showCalveVel: Boolean,
        val predefinedBonusId: Int? = null,
        val availableBonuses: List<BaseBonusItem>,
        val noBonusItem: BaseBonusItem.NoBonusItem,
        val selectorApplyButtonText: String,
        val selectorHeaderText: String
    )
}
