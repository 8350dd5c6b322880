/*
 * Defines the contract the presenter talks to: the view accepts State values as an event sink and
 * produces Event values through its factory. A state is either Hidden or Visible. A Visible state
 * carries one of three boost sub-states, each exposing an optional hint.
 */
package app.jalvedor.preview

import bounty.progress.ProgressValue
import app.header.content.EventSink
import app.header.content.EventSinkFactory

interface JalvedorPreviewView : EventSink<JalvedorPreviewView.State>, EventSinkFactory<JalvedorPreviewView.Event> {

    sealed interface State {

        data object Hidden : State

        data class Visible(
            val outcomesCount: Int,
            val title: String,
            val type: String,
            val value: String,
            val pariBoostState: PariBoostState,
        ) : State

        sealed interface PariBoostState {
            val hint: String?

            data object Empty : PariBoostState {
                override val hint = null
            }

            data class Text(override val hint: String) : PariBoostState
            data class Progress(val progress: ProgressValue, override val hint: String?) : PariBoostState
        }
    }

    sealed class Event {
        data object JalvedorClicked : Event()
    }

}
