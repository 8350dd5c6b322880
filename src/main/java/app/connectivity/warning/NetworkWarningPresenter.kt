package app.connectivity.warning

import android.content.Context
import app.toast.ToastHost
import app.util.isThirdPartyDefaultInputMethod

/**
 * Dispatches a toast with the configured warning message to the user.
 */
class NetworkWarningPresenter(
    private val context: Context,
    private val toastDispatcher: ToastHost,
    private val dependencies: ConnectivityWarning.Dependencies,
) : ConnectivityWarning {

    /**
     * Result of the previous check; the warning is shown only when
     * the check changes from false to true.
     */
    private var isThirdPartyKeyboardPreviouslyEnabled = false

    override fun showWarningIfOffline() {
        val isThirdPartyKeyboardCurrentlyEnabled = isThirdPartyDefaultInputMethod(context)

        // The flag starts false, so a third-party keyboard already active at the first call shows
        // the toast.
        if (
            isThirdPartyKeyboardCurrentlyEnabled &&
            !isThirdPartyKeyboardPreviouslyEnabled &&
            dependencies.waringMessage != null
        ) {
            toastDispatcher.show(
                ToastHost.Toast.RootToast(
                    type = ToastHost.Toast.ToastType.DefaultType,
                    message = dependencies.waringMessage,
                ),
            )
        }

        // Stored even when no toast is shown, so a repeat needs the check to go false then true
        // again.
        isThirdPartyKeyboardPreviouslyEnabled = isThirdPartyKeyboardCurrentlyEnabled
    }
}
