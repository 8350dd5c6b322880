package app.searchhistory

import app.header.content.EventSink
import app.header.content.EventSinkFactory

/**
 * The search history's view: the recent queries with "clear all", or the empty state; a tap on a
 * query copies it into the search ([Action.Copy]), "clear all" dismisses the history.
 */
interface ClipboardWriter : EventSink<ClipboardWriter.State>, EventSinkFactory<ClipboardWriter.Action> {

    sealed interface State {
        data class Empty(val title: String, val message: String) : State

        data class Content(val recentTitle: String, val clearAllText: String, val items: List<String>) : State
    }

    sealed interface Action {
        data object Dismiss : Action

        data class Copy(val value: String) : Action
    }

    fun updateState(state: State)

    override fun render(state: State) = updateState(state)
}
