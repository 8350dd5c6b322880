/*
 * Defines what ScreenPresenter needs from its view: it emits ScreenEvent values, takes ViewState
 * updates and shows toasts. ViewState defaults to no layout with every flag false, which
 * updateState relies on when it starts from scratch.
 */
package app.screen

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.layout.LayoutEvaluator
import app.toast.ToastManager.ToastConsumer

internal interface ScreenView : EventSinkFactory<ScreenView.ScreenEvent>, EventSink<ScreenView.ViewState>, ToastConsumer {
    data class ViewState(
        val layout: LayoutEvaluator.EvaluatedLayout? = null,
        val scrollBlocked: Boolean = false,
        val pullToRefreshEnabled: Boolean = false,
        val refreshing: Boolean = false,
        val isSensitiveDataScreen: Boolean = false
    )

    sealed interface ScreenEvent {
        data object PullToRefresh : ScreenEvent
        data object KeyboardOpened : ScreenEvent
    }
}
