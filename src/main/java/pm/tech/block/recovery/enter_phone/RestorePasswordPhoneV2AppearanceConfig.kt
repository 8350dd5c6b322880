/*
 * Serializable appearance config chosen by the serial name restorePasswordPhoneV2, carrying a
 * masked phone input field and the restore button config.
 */
package pm.tech.block.recovery.enter_phone

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.block.FieldConfig

@Serializable
@SerialName("restorePasswordPhoneV2")
data class RestorePasswordPhoneV2AppearanceConfig(
    override val id: String,
    val phoneFieldConfig: FieldConfig.Masked,
    val restoreBtn: ButtonConfig,
) : AppearanceConfig()
