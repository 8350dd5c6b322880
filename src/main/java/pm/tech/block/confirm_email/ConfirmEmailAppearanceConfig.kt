package pm.tech.block.confirm_email

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The e-mail confirmation block: its icon and title (either may be left out), the text under them,
 * the text before the time until the link may be sent again, and the resend button's text.
 */
@Serializable
@SerialName("confirmEmail")
data class ConfirmEmailAppearanceConfig(
    override val id: String,
    val emailIcon: ImageConfig? = null,
    val title: String? = null,
    val subtitle: String,
    val resendCodeText: String,
    val resendCodeButtonText: String,
) : AppearanceConfig()
