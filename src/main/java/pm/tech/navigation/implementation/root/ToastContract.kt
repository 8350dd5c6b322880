/*
 * Models the toast slot as one of three states: hidden, a regular root toast, or an engagement
 * push being shown. The events cover dismissing the regular toast and closing or clicking a push
 * by its id.
 */
package pm.tech.navigation.implementation.root

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import engagement.iolite.push.Engagement as EngagementStore
import app.toast.ToastHost

interface ToastContract : EventSinkFactory<ToastContract.ToastEvent>, EventSink<ToastContract.ViewState> {
    data class ViewState(
        val toast: ToastState
    ) {
        sealed interface ToastState {
            data object HiddenState : ToastState

            data class RegularState(
                val value: ToastHost.Toast.RootToast
            ) : ToastState

            data class EngagementState(
                val value: EngagementStore.EngagementState.Show
            ) : ToastState
        }
    }

    sealed interface ToastEvent {
        data object RegularToastDismissed : ToastEvent

        data class EngagementPushClosed(
            val id: Long,
        ) : ToastEvent

        /**
         * Unlike closing, a click carries the push's link as well as its id.
         */
        data class EngagementPushClicked(
            val id: Long,
            val link: String
        ) : ToastEvent
    }
}
