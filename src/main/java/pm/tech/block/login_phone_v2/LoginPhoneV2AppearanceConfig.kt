/*
 * A serializable config for the phone login block, registered as "loginPhoneV2". It holds a masked
 * phone field, a plain password field, the forgot-password behaviour and its label, the login
 * button and a sign-up text with a clickable section. Equality, hashing and the string form are
 * hand-written over all seven properties in declaration order.
 */
package pm.tech.block.login_phone_v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.block.FieldConfig
import pm.tech.core.sdui.config.block.TextWithClickableSectionConfig

@Serializable
@SerialName("loginPhoneV2")
internal class LoginPhoneV2AppearanceConfig(
    override val id: String,
    val phoneFieldConfig: FieldConfig.Masked,
    val passwordFieldConfig: FieldConfig.Default,
    val forgotPasswordAction: BehaviorConfig,
    val loginBtn: ButtonConfig,
    val signUp: TextWithClickableSectionConfig,
    val forgotPassword: String,
) : AppearanceConfig() {

    /**
     * After the identity shortcut, two configs are equal only when every one of the seven
     * properties is equal. Any property added later has to be compared here as well.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginPhoneV2AppearanceConfig) return false

        if (id != other.id) return false
        if (phoneFieldConfig != other.phoneFieldConfig) return false
        if (passwordFieldConfig != other.passwordFieldConfig) return false
        if (forgotPasswordAction != other.forgotPasswordAction) return false
        if (loginBtn != other.loginBtn) return false
        if (signUp != other.signUp) return false
        if (forgotPassword != other.forgotPassword) return false

        return true
    }

    /**
     * Uses a 31-multiplier fold over the same seven properties that equals checks, so equal
     * configs always give equal hashes. Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + phoneFieldConfig.hashCode()
        result = 31 * result + passwordFieldConfig.hashCode()
        result = 31 * result + forgotPasswordAction.hashCode()
        result = 31 * result + loginBtn.hashCode()
        result = 31 * result + signUp.hashCode()
        result = 31 * result + forgotPassword.hashCode()
        return result
    }

    /**
     * Lists every property, so renaming or adding one also means updating this string together
     * with equals and hashCode.
     */
    override fun toString(): String {
        return "LoginPhoneV2AppearanceConfig(" +
            "id=$id, " +
            "phoneFieldConfig=$phoneFieldConfig, " +
            "passwordFieldConfig=$passwordFieldConfig, " +
            "forgotPasswordAction=$forgotPasswordAction, " +
            "loginBtn=$loginBtn, " +
            "signUp=$signUp, " +
            "forgotPassword=$forgotPassword)"
    }
}
