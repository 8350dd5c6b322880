/*
 * Declares the banner view contract: it takes Hidden or Shown states and emits a click event, and
 * retryHash lets repeated refreshes yield distinct Shown values.
 */
package pm.tech.block.banner

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource

internal interface BannerView : EventSink<BannerView.State>, EventSinkFactory<BannerView.Event> {

    sealed class Event {
        data object BannerClicked : Event()
    }

    sealed class State {
        data object Hidden : State()
        data class Shown(
            val image: ImageSource,
            val type: BannerAppearanceConfig.BannerType,
            val retryHash: Int
        ) : State()
    }
}
