/*
 * Models UI events as payload-free simple states, a refresh with a loading flag, and titled
 * executable events carrying a Parcelable payload.
 */
package app.ui.state

import android.os.Parcelable

sealed interface UiEvent {
    sealed class SimpleEvent : UiEvent {
        object Idle : SimpleEvent()
        object Stopped : SimpleEvent()
        data class RefreshEvent(val loading: Boolean) : SimpleEvent()
    }

    data class ExecutableEvent(val title: String, val payload: Parcelable) : UiEvent
}
