package pm.tech.block.qab_slider

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ColorConfig
import pm.tech.core.sdui.ColorConfigSerializer
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * Decoded under the serial name "quavaVio". Each item id should be unique, because a click
 * resolves to the first item with that id.
 */
@Serializable
@SerialName("quavaVio")
data class QuavaVioAppearanceConfig(
    override val id: String,
    val items: List<QabItem>,
) : AppearanceConfig() {

    @Serializable
    data class QabItem(
        val id: String,
        val text: String,
        val icon: ImageConfig,
        val backgroundColor: @Serializable(ColorConfigSerializer::class) ColorConfig,
        val action: BehaviorConfig,
    )

}
