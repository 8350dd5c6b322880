package toast

import app.toast.ToastManager
import kotlinx.coroutines.flow.StateFlow
import toastmodel.ToastModel

/**
 * Shows the toasts given to a screen: [showToastState] is the toast on screen, or null; the view
 * calls [onToastHidden] once it has gone.
 */
interface ToastShower : ToastManager.ToastConsumer {
    val showToastState: StateFlow<ToastModel.Toast?>

    fun onToastHidden()
}
