/*
 * Holds the serialized settings of a title-and-subtitle block.
 */
package pm.tech.block.integrated.common.title_subtitle_text

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The serial name is the value that selects this class when an AppearanceConfig is decoded
 * polymorphically.
 */
@Serializable
@SerialName("titleSubtitleText")
internal data class TitleSubtitleTextAppearanceConfig(
    override val id: String,
    val config: Config,
) : AppearanceConfig() {
    @Serializable
    internal data class Config(
        val title: String,
        val subtitle: String? = null,
    )
}
