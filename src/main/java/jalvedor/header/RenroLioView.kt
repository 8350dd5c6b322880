package jalvedor.header

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource

/**
 * The bet slip's header: its title with the count of selections, a close button and the share
 * button, which shows a loading indicator while the share link is fetched.
 */
internal interface RenroLioView : EventSink<RenroLioView.ViewState>, EventSinkFactory<RenroLioView.ViewAction> {

    /**
     * [counter] is null for an empty slip; [isShareVisible] is true while the share link loads.
     */
    data class ViewState(
        val title: String,
        val counter: Int?,
        val isShareVisible: Boolean,
        val isShareEnabled: Boolean,
        val shareImage: ImageSource,
    )

    sealed interface ViewAction {
        data object CloseButtonClicked : ViewAction
        data object ShareButtonClicked : ViewAction
    }
}
