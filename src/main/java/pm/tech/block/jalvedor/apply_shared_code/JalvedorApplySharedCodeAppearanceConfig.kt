package pm.tech.block.jalvedor.apply_shared_code

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * Loads a shared bet slip code (from the screen's arguments) into the bet slip.
 */
@Serializable
@SerialName("jalvedorApplySharedCode")
data class JalvedorApplySharedCodeAppearanceConfig(
    override val id: String,
) : AppearanceConfig()
