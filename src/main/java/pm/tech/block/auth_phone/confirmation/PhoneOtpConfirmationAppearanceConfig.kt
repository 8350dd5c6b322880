package pm.tech.block.auth_phone.confirmation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The OTP step after sign-in or sign-up by phone. Resend is offered after awaitTimeoutMs; the
 * continue button, when configured, shows after awaitContinueTimeoutMs.
 */
@Serializable
@SerialName("phoneOtpConfirmation")
data class PhoneOtpConfirmationAppearanceConfig(
    override val id: String,
    val subtitleText: String,
    val otpCodeLength: Int,
    val awaitTimeoutMs: Long,
    val awaitContinueTimeoutMs: Long? = null,
    val resendCodeText: String,
    val sendDelayText: String,
    val otpIcon: ImageConfig,
    val confirmBtn: ButtonConfig,
    val continueBtn: ButtonConfig? = null,
) : AppearanceConfig()
