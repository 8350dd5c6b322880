/*
 * Declares the banner's contract, which extends EventSink for BannerViewState and EventSinkFactory
 * for BannerEvent. The view state holds one of three header variants, a title, an optional
 * description and an immutable list of action buttons, each with an Int index. Button click events
 * also carry an Int index.
 */
package app.banner

import kotlinx.collections.immutable.ImmutableList as ItemList
import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource
import bounty.button.ButtonEntity

interface BannerContract : EventSink<BannerContract.BannerViewState>, EventSinkFactory<BannerContract.BannerEvent> {

    sealed class BannerEvent {
        data class OnActionButtonClicked(val index: Int) : BannerEvent()
        data object OnCloseButtonClicked : BannerEvent()
    }

    data class BannerViewState(
        val header: BannerHeader,
        val title: String,
        val description: String?,
        val actionButtons: ItemList<ActionButton>,
    ) {
        sealed interface BannerHeader {
            data class BackgroundImage(val image: ImageSource.RemoteImage) : BannerHeader
            data class Icon(val image: ImageSource.RemoteImage) : BannerHeader
            /**
             * Returns "None" instead of the name that a data object's generated toString would
             * give, "NoHeader".
             */
            data object NoHeader : BannerHeader {
                override fun toString(): String {
                    return "None"
                }
            }
        }

        data class ActionButton(val index: Int, val button: ButtonEntity)
    }
}
