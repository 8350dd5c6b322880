package pm.tech.block.banner_slider_v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.ColorConfig
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * Banners from the config that rotate every autorotationTimeoutMs. A tap on a banner runs its
 * bannerAction, a tap on its button the button's action.
 */
@Serializable
@SerialName("bannerSliderV2")
data class BannerSliderV2AppearanceConfig(
    override val id: String,
    val items: List<BannerConfig>,
    val autorotationTimeoutMs: Int? = null,
) : AppearanceConfig() {

    @Serializable
    data class BannerConfig(
        val id: String,
        val title: String,
        val backgroundColor: ColorConfig,
        val button: ButtonConfig,
        val image: ImageConfig,
        val style: Style = Style.REGULAR,
        val bannerAction: BehaviorConfig? = null,
    ) {
        @Serializable
        enum class Style {
            REGULAR,
            WITH_IMAGE_BACKGROUND,
        }
    }
}
