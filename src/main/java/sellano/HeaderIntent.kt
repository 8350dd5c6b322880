/*
 * Declares the contract of a header that receives view states with a title, a navigation button
 * and an optional action button, and emits click actions carrying the button id.
 */
package sellano

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import bounty.button.ButtonEntity

interface HeaderIntent : EventSink<HeaderIntent.ViewState>, EventSinkFactory<HeaderIntent.Action> {

    sealed interface Action {
        data class ButtonClicked(val buttonId: String) : Action
    }

    data class ViewState(
        val title: String,
        val navButton: ButtonState,
        val actionButton: ButtonState?,
    ) {
        interface ButtonState {
            val id: String

            val description: ButtonEntity

            /**
             * By default the action is the description entity itself; LoadingButtonState adds only
             * an isLoading flag on top of the same fields.
             */
            fun action(): ButtonEntity = description

            data class CommonButtonState(
                override val id: String,
                override val description: ButtonEntity,
            ) : ButtonState

            data class LoadingButtonState(
                override val id: String,
                override val description: ButtonEntity,
                val isLoading: Boolean,
            ) : ButtonState
        }
    }
}
