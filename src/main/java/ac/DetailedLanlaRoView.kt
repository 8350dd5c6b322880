/*
 * Defines the contract between the presenter and the header view. The view takes a ViewState to
 * render and emits ViewEvent values. ShareButtonClicked carries the bet id and request body back,
 * so the presenter can request a link without keeping state.
 */
package ac

import app.image.ImageSource
import pm.tech.block.subs.jalvedor_base.share.network.RawBetResponse
import app.header.content.EventSink
import app.header.content.EventSinkFactory

internal interface DetailedLanlaRoView : EventSink<DetailedLanlaRoView.ViewState>,
    EventSinkFactory<DetailedLanlaRoView.ViewEvent> {

    data class ViewState(
        val title: String,
        val subTitle: String,
        val headerIcon: HeaderIcon,
        val sharedImageEntity: ImageSource,
        val isShareIconLoading: Boolean,
        val betId: String,
        val draveNorReqBody: RawBetResponse?,
    ) {
        /**
         * The presenter picks BACK when the scroll position is above 1, and CLOSE otherwise.
         */
        enum class HeaderIcon {
            BACK,
            CLOSE,
        }
    }

    sealed class ViewEvent {
        data class ShareButtonClicked(
            val betId: String,
            val draveNorReqBody: RawBetResponse?,
        ) : ViewEvent()

        data object LeftIconClicked : ViewEvent()
    }
}
