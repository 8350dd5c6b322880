package pm.tech.block.auth_stub

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The block shown in place of content that needs the user to sign in.
 */
@Serializable
@SerialName("lorbeNex")
data class LorbeNexAppearanceConfig(
    override val id: String,
) : AppearanceConfig()
