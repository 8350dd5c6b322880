package pm.tech.block.auth_phone.restore_password.otp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The OTP step of restoring a password by phone.
 */
@Serializable
@SerialName("restorePasswordPhoneOtpConfirmation")
data class RestorePasswordPhoneOtpConfirmationAppearanceConfig(
    override val id: String,
    val subtitleText: String,
    val otpCodeLength: Int,
    val awaitTimeoutMs: Long,
    val resendCodeText: String,
    val sendDelayText: String,
    val otpIcon: ImageConfig,
    val confirmBtn: ButtonConfig,
) : AppearanceConfig()
