/*
 * Describes a block showing text with clickable parts, which kotlinx serialization reads from data
 * tagged textWithClickableSection.
 */
package pm.tech.block.integrated.common.clickable_text_section

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.properties.ClickableTextConfig

@[SerialName("textWithClickableSection") Serializable]
data class ClickableTextSectionAppearanceConfig(
    override val id: String,
    val config: Config,
) : AppearanceConfig() {

    /**
     * Nests the clickable text so the presenter receives it as one object.
     */
    @Serializable
    data class Config(val text: ClickableTextConfig)

}
