/*
 * Sealed appearance base for the sign-up bonus picker: every subclass must supply the offered
 * bonuses, a promo-code field, and apply and clear buttons on top of AppearanceConfig.
 */
package pm.tech.block.signup_bonuses

import kotlinx.serialization.Serializable
import pm.tech.block.signup_common.SignUpBonusConfig
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.block.FieldConfig
import pm.tech.core.sdui.config.block.TextWithClickableSectionConfig

sealed class SignUpBonusesAppearanceConfig : AppearanceConfig() {

    abstract val availableBonuses: List<AvailableBonus>
    abstract val promoCodeFieldConfig: FieldConfig.Default
    abstract val applyButton: ButtonConfig
    abstract val clearButton: ButtonConfig

    /**
     * Each offered bonus pairs its SignUpBonusConfig with display data; description may be omitted
     * from serialized input and then decodes as null.
     */
    @Serializable
    data class AvailableBonus(
        val bonus: SignUpBonusConfig,
        val leadingIcon: ImageConfig,
        val title: String,
        val description: TextWithClickableSectionConfig? = null,
    )
}
