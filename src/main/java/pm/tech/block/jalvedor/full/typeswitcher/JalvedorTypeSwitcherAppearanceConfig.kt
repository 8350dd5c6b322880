package pm.tech.block.jalvedor.full.typeswitcher

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The single/multi bet type switch of the bet slip, with its two segments' titles and the message
 * shown when a switch fails.
 */
@Serializable
@SerialName("jalvedorTypeSwitcher")
data class JalvedorTypeSwitcherAppearanceConfig(
    override val id: String,
    val singleBetTitle: String,
    val multiBetTitle: String,
    val switchFailedTitle: String,
) : AppearanceConfig()
