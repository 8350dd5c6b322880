package pm.tech.block.banner_slider_v3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * Banners the backend sends (api/v1/slides); the slider starts at the slide autorotationTimeoutMs
 * names, as its users read it.
 */
@Serializable
@SerialName("bannerSliderV3")
data class BannerSliderV3AppearanceConfig(
    override val id: String,
    val autorotationTimeoutMs: Int? = null,
) : AppearanceConfig()
