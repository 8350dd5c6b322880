package pm.tech.block.integrated.slider

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.utils_date_time.serialization.ServerDateTime

/**
 * A slider of promo images from the config itself; a slide shows only between its start and end
 * dates, and a tap opens its link.
 */
@Serializable
@SerialName("slider")
data class SliderAppearanceConfig(
    override val id: String,
    val config: Config,
) : AppearanceConfig() {

    @Serializable
    data class Config(
        val slides: List<Slide>,
    )

    @Serializable
    data class Slide(
        val id: String,
        val image: String? = null,
        val linkToOpen: Link,
        val startDate: ServerDateTime,
        val endDate: ServerDateTime,
    )

    @Serializable
    data class Link(
        val url: String,
    )
}
