package app.renrolio

import bounty.button.ButtonEntity
import app.header.content.EventSink
import app.header.content.EventSinkFactory

/**
 * Jalvedor apply shared code view interface.
 */
interface JalvedorApplySharedCodeView :
    EventSink<JalvedorApplySharedCodeView.ViewState>,
    EventSinkFactory<JalvedorApplySharedCodeView.ViewEvent> {

    /**
     * Represents view state.
     */
    sealed class ViewState {
        /**
         * Loading state.
         */
        data object Loading : ViewState()

        /**
         * Error state.
         */
        data class Error(val title: String, val message: String, val buttonEntity: ButtonEntity) : ViewState()
    }

    /**
     * Represents view event.
     */
    sealed class ViewEvent {
        /**
         * View event when retry is clicked.
         */
        data object RetryClicked : ViewEvent()
    }
}
