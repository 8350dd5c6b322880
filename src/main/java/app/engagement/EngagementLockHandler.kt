package app.engagement

import app.toast.ToastHost
import app.toast.delegate.ToastShowerDelegate
import app.typing.EngagementLocker
import app.typing.EngagementType
import app.typing.registerAll
import app.typing.unregisterAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import toast.ToastShower
import toastmodel.ToastModel

/**
 * Shows a screen's toasts in its view, and keeps engagements from showing over a toast: every
 * engagement kind is locked while a toast is on screen. Toasts are taken only between start and
 * stop; stop hides the toast on screen and releases the locks.
 */
class EngagementLockHandler(
    private val engagementLocker: EngagementLocker,
) : ToastShower, ToastShowerDelegate {

    private val toastState = MutableStateFlow<ToastModel.Toast?>(null)

    override val showToastState: StateFlow<ToastModel.Toast?> = toastState.asStateFlow()

    private var started = false

    private var locked = false

    override fun start() {
        started = true
    }

    override fun stop() {
        started = false
        hide()
    }

    override fun canHandleToast(toast: ToastHost.Toast): Boolean = started

    override fun showToast(toast: ToastHost.Toast) {
        if (!started) return
        lock()
        toastState.value = ToastModel.Toast(
            message = toast.message,
            type = when (toast.type) {
                ToastHost.Toast.ToastType.AccentType -> ToastModel.Toast.Type.Success
                ToastHost.Toast.ToastType.DefaultType -> ToastModel.Toast.Type.Error
            },
            iconRes = toast.iconRes,
            isDismissible = toast.isDismissible,
        )
    }

    override fun onToastHidden() {
        hide()
    }

    private fun hide() {
        toastState.value = null
        unlock()
    }

    private fun lock() {
        if (!locked) {
            engagementLocker.registerAll(EngagementType.entries)
            locked = true
        }
    }

    private fun unlock() {
        if (locked) {
            engagementLocker.unregisterAll(EngagementType.entries)
            locked = false
        }
    }
}
