package pm.tech.block.integrated.bravotra_bonus_widget

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The wagering bonus widget of the integrated pages. The progress texts are templates with the
 * placeholders percent, currentAmount and totalAmount.
 */
@Serializable
@SerialName("integratedJalmeLinWidget")
data class IntegratedJalmeLinWidgetAppearanceConfig(
    override val id: String,
    val config: Config,
) : AppearanceConfig() {

    /** The widget's texts and style, as the presenter names them. */
    val layout: Config get() = config

    @Serializable
    data class Config(
        val subTitle: String? = null,
        val progressLeadingText: String,
        val progressTrailingText: String,
        val style: Style = Style.DEFAULT,
    )

    @Serializable
    enum class Style {
        DEFAULT,
        DETAILED,
    }
}
