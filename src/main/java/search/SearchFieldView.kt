package search

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.input.field.InputField
import kotlinx.collections.immutable.ImmutableList
import sport.filter.SportFilterDescription

/**
 * The search block's field: the query input and, under it, the sports of the found events as
 * filters (loading, loaded or none).
 */
interface SearchFieldView : EventSink<SearchFieldView.State>, EventSinkFactory<SearchFieldView.Event> {

    data class State(
        val field: InputField,
        val icon: Icon,
    ) {
        sealed interface Icon {
            data object Loading : Icon

            data class Content(val items: ImmutableList<SportFilterDescription>) : Icon

            data object Empty : Icon
        }
    }

    sealed interface Event {
        /** The sport filter at [index] was tapped. */
        data class SportSelected(val index: Int) : Event

        /** The ids of the found events now on screen. */
        data class EventsUpdate(val eventsIds: Set<String>) : Event

        data class TextChanged(val query: String) : Event

        data object Clear : Event

        data object Submit : Event

        data object FocusLost : Event

        data object Ignored : Event
    }

    /** Leaves the field: its focus, and so the keyboard, goes. */
    fun reset()
}
