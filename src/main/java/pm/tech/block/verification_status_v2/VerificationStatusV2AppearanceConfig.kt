/*
 * Plain serializable settings for a verification status block: an id plus texts for the player ID,
 * the ID-copied toast, the verify button and the verify hint.
 */
package pm.tech.block.verification_status_v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * In polymorphic serialization of AppearanceConfig, this serial name is the type tag that selects
 * this subclass.
 */
@Serializable
@SerialName("verificationStatusV2")
public data class VerificationStatusV2AppearanceConfig(
    public override val id: String,
    public val playerIdText: String,
    public val idCopiedToast: String,
    public val verifyButton: ButtonConfig,
    public val verifyHint: String
) : AppearanceConfig()
