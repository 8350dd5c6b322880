/*
 * Defines the contract between the presenter and the slider view: the view renders a ViewState and
 * emits BannerViewEvents. Each event carries the Banner it concerns, and the presenter matches it
 * back to config only by id.
 */
package pm.tech.block.banner_slider_v2

import bounty.button.ButtonEntity
import app.ui.color.ColorEntity
import app.image.ImageSource
import app.header.content.EventSink
import app.header.content.EventSinkFactory

interface BannerSliderV2View : EventSink<BannerSliderV2View.ViewState>, EventSinkFactory<BannerSliderV2View.BannerViewEvent> {
    /**
     * bannerTTS carries the config's autorotationTimeoutMs and may be null.
     */
    data class ViewState(
        val banners: List<Banner>,
        val bannerTTS: Int?
    ) {
        data class Banner(
            val id: String,
            val title: String,
            val backgroundColor: ColorEntity,
            val buttonEntity: ButtonEntity,
            val image: ImageSource,
            val style: BannerStyle
        ) {
            enum class BannerStyle {
                REGULAR,
                WITH_IMAGE_BACKGROUND
            }
        }
    }

    /**
     * The presenter handles the two click events and ignores BannerShowed.
     */
    sealed class BannerViewEvent {
        data class BannerShowed(val banner: ViewState.Banner) : BannerViewEvent()
        data class BannerClicked(val banner: ViewState.Banner) : BannerViewEvent()
        data class BannerButtonClicked(val banner: ViewState.Banner) : BannerViewEvent()
    }
}
