package pm.tech.block.banner_slider_v3.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ColorConfig
import pm.tech.core.sdui.ImageConfig

/**
 * Answer of api/v1/slides: the slides of one placement, in the order they are shown.
 */
@Serializable
data class BannerSlidesResponse(
    val slides: List<Slide> = emptyList(),
) {
    @Serializable
    data class Slide(
        val id: String,
        val style: Style = Style.DEFAULT,
        val title: String? = null,
        val analyticsTitle: String = title ?: id,
        val description: String? = null,
        val image: ImageConfig,
        val backgroundColor: ColorConfig? = null,
        val buttons: List<Button> = emptyList(),
    ) {
        /**
         * DEFAULT shows title, description and background colour beside the image;
         * WITH_BACKGROUND_IMAGE shows only the image.
         */
        @Serializable
        enum class Style {
            @SerialName("default")
            DEFAULT,

            @SerialName("withBackgroundImage")
            WITH_BACKGROUND_IMAGE,
        }

        @Serializable
        data class Button(
            val text: String,
            val hidden: Boolean = false,
            val link: Link,
        )

        @Serializable
        data class Link(
            val url: String,
        )
    }
}
