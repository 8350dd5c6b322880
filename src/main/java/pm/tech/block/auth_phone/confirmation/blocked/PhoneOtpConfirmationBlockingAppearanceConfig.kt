package pm.tech.block.auth_phone.confirmation.blocked

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The OTP step the user cannot leave but by confirming the code or changing the phone number.
 */
@Serializable
@SerialName("phoneOtpConfirmationBlocking")
data class PhoneOtpConfirmationBlockingAppearanceConfig(
    override val id: String,
    val subtitleText: String,
    val otpCodeLength: Int,
    val awaitTimeoutMs: Long,
    val resendCodeText: String,
    val sendDelayText: String,
    val otpIcon: ImageConfig,
    val confirmBtn: ButtonConfig,
    val changePhoneBtn: ButtonConfig,
) : AppearanceConfig()
