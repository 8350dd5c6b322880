package pm.tech.block.confirm_email

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The e-mail confirmation block.
 */
@Serializable
@SerialName("confirmEmail")
data class ConfirmEmailAppearanceConfig(
    override val id: String,
) : AppearanceConfig()
