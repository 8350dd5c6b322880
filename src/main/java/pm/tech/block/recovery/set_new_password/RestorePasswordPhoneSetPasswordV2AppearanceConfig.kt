package pm.tech.block.recovery.set_new_password

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.block.FieldConfig
import pm.tech.core.sdui.config.block.ValidationConfig

/**
 * The last step of restoring a password by phone: the new password twice. config holds the rules
 * the new password must pass; the toast message shows once it is set.
 */
@Serializable
@SerialName("restorePasswordPhoneSetPasswordV2")
data class RestorePasswordPhoneSetPasswordV2AppearanceConfig(
    override val id: String,
    val config: Config,
    val passwordFieldConfig: FieldConfig,
    val confirmPasswordFieldConfig: FieldConfig,
    val resetButton: ButtonConfig,
    val passwordResetToastMessage: String,
) : AppearanceConfig() {

    @Serializable
    data class Config(
        val validationRules: ValidationConfig,
    )
}
