package pm.tech.block.jalvedor.header

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * Serialized data identifies this config by the name "jalvedorHeader", not the class name, so
 * renaming it breaks existing payloads.
 */
@Serializable
@SerialName("jalvedorHeader")
data class JalvedorHeaderAppearanceConfig(
    override val id: String,
    val text: String,
    val shareIcon: ImageConfig,
) : AppearanceConfig()
