package pm.tech.block.jalvedor.full.typeswitcher

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The single/multi bet type switch of the bet slip.
 */
@Serializable
@SerialName("jalvedorTypeSwitcher")
data class JalvedorTypeSwitcherAppearanceConfig(
    override val id: String,
) : AppearanceConfig()
