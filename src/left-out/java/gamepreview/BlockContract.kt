package gamepreview

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import bounty.button.ButtonEntity

/**
 * Error implements State directly, not ContentState, so a when over ContentState only has to
 * handle Loading and Loaded.
 */
interface BlockContract : EventSink<BlockContract.State>, EventSinkFactory<BlockContract.Event> {
    sealed class Event {
        data object PlayClicked: Event()
        data object DemoClicked: Event()
        data object ProviderClicked: Event()
        data object NotFoundButtonClicked: Event()
        data object ErrorButtonClicked: Event()
    }

    sealed interface State {

        sealed interface ContentState: State

        data object Loading : ContentState

        /**
         * Only title, provider and playBtn are required; both images and demoBtn may be null.
         */
        data class Loaded(
            val image: String?,
            val altImage: String?,
            val title: String,
            val provider: String,
            val demoBtn: ButtonEntity?,
            val playBtn: ButtonEntity,
        ) : ContentState

        data class Error(
            val title: String,
            val message: String,
            val buttonEntity: ButtonEntity,
            val reason: Cashback.State.Content.Error.ErrorReason
        ) : State
    }
}
