package pm.tech.block.change_password_v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.block.FieldConfig
import pm.tech.core.sdui.config.block.ValidationConfig

/**
 * The change password form: current, new and confirmation fields, the confirm button and the text
 * shown once the password is changed.
 */
@Serializable
@SerialName("changePasswordV2")
data class ChangePasswordAppearanceConfigV2(
    override val id: String,
    val currentPasswordFieldConfig: PasswordFieldConfig,
    val newPasswordFieldConfig: PasswordFieldConfig,
    val confirmPasswordFieldConfig: PasswordFieldConfig,
    val confirmButton: ButtonConfig,
    val successText: String,
) : AppearanceConfig() {

    /**
     * A password field: its label, the texts under it and the rules the password must pass.
     */
    @Serializable
    data class PasswordFieldConfig(
        val label: String,
        val statesLocalization: FieldConfig.StatesLocalization = FieldConfig.StatesLocalization(),
        val validator: ValidationConfig,
    )
}
