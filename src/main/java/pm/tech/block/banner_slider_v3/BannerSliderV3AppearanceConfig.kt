package pm.tech.block.banner_slider_v3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * Banners the backend sends (api/v1/slides) for the placement named; the slider starts at the
 * slide autorotationTimeoutMs names, as its users read it.
 */
@Serializable
@SerialName("bannerSliderV3")
data class BannerSliderV3AppearanceConfig(
    override val id: String,
    val autorotationTimeoutMs: Int? = null,
    /** The placement whose slides the slider asks api/v1/slides for. */
    val placementType: Int = 1,
) : AppearanceConfig()
