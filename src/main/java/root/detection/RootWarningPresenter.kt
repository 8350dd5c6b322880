/*
 * Runs root checks on ioContext, which is IO by default, and shows a warning toast if any check
 * reports root.
 */
package root.detection

import app.toast.ToastHost
import app.toast.ToastManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Shows the root warning toast when any of the root checkers detects root access.
 */
class RootWarningPresenter(
    private val rootCheckers: Set<RootCheck>,
    private val toastManager: ToastManager,
    private val dependencies: RootDetector.Dependencies,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : RootDetector {

    override suspend fun checkRoot() {
        val isActive = withContext(ioContext) {
            // any stops at the first checker that returns true, so later checkers are not called.
            // An empty set yields false.
            rootCheckers.any { checker -> checker.isRooted() }
        }
        if (isActive) {
            showRootWarningIfNeeded()
        }
    }

    private fun showRootWarningIfNeeded() {
        // A null message means nothing is shown, even when root was detected.
        val warningMessage = dependencies.rootWarningMessage ?: return
        val toast = ToastHost.Toast.RootToast(
            type = ToastHost.Toast.ToastType.DefaultType,
            message = warningMessage
        )
        toastManager.show(toast)
    }
}
