/*
 * Serializable concrete sign-up bonus appearance, identified in serialized form by the serial name
 * "signUpBonusesPickerV2"; its constructor supplies the id and every abstract property of the
 * sealed base.
 */
package pm.tech.block.signup_bonuses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.FieldConfig

@Serializable
@SerialName("signUpBonusesPickerV2")
data class SignUpBonusesAppearanceConfigV2(
    override val id: String,
    override val availableBonuses: List<AvailableBonus>,
    override val promoCodeFieldConfig: FieldConfig.Default,
    override val applyButton: ButtonConfig,
    override val clearButton: ButtonConfig,
) : SignUpBonusesAppearanceConfig()
