package kyc

import android.webkit.WebChromeClient
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.bounty.error.GenericErrorView
import app.theme3.AppTheme
import ui.webview.WebViewModel

/**
 * Over a page that failed to load: while [retryAction] holds, the page is loaded once more by
 * itself; after that the block's error texts show, and their button loads the page again.
 */
@Composable
internal fun errorWidget(
    retryAction: MutableState<Boolean>,
    viewState: KycView.ViewState,
    webState: WebViewModel,
) {
    if (retryAction.value) {
        LaunchedEffect(Unit) {
            retryAction.value = false
            webState.reload()
        }
        return
    }
    GenericErrorView(
        modifier = Modifier.background(AppTheme.colors.background),
        title = viewState.errorTitle,
        message = viewState.errorDescription,
        button = viewState.reloadButton,
        onButtonClick = webState::reload,
    )
}

/** Opens the document picker for the page's pending file chooser request, if any. */
internal fun fileChooserEffect(
    fileChooserParams: State<WebChromeClient.FileChooserParams?>,
    launcher: ActivityResultLauncher<WebChromeClient.FileChooserParams>,
) {
    fileChooserParams.value?.let(launcher::launch)
}
