/*
 * Declares the contract of a game preview block: the events its view can emit and the states it
 * renders. Loading and loaded states form the ContentState group. The error state stands outside
 * that group and carries an image, a title, an action button and a reason.
 */
package gamepreview

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import bounty.button.ButtonEntity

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

        data object LoadingState : ContentState

        /**
         * Only title, subtitle and playButton are required; both images and demoButton may be null.
         */
        data class LoadedState(
            val imageUrl: String?,
            val altImageUrl: String?,
            val title: String,
            val subtitle: String,
            val demoButton: ButtonEntity?,
            val playButton: ButtonEntity,
        ) : ContentState

        /**
         * ErrorState is a State but not a ContentState, so code that matches only on ContentState
         * never receives it.
         */
        data class ErrorState(
            val imageUrl: String?,
            val title: String,
            val actionButton: ButtonEntity,
            val errorReason: Cashback.State.Content.Error.ErrorReason
        ) : State
    }
}
