/*
 * Holds one web view's state in Compose snapshot properties, so composables reading them recompose
 * on change; loadState, title, caption and icon are settable only within the module.
 */
package ui.webview

import android.graphics.Bitmap
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class WebViewState(webContent: WebContent) {
    /**
     * This is a plain field rather than snapshot state, so setting it alone triggers no
     * recomposition.
     */
    var error = null as WebViewIssue.Issue?

    var webContent: WebContent by mutableStateOf(webContent)

    val isLoading
        get() = loadState is WebViewLoadState.Loading

    var loadState: WebViewLoadState by mutableStateOf(WebViewLoadState.Idle)
        internal set

    var title: String? by mutableStateOf(null)
        internal set

    var caption: String? by mutableStateOf(null)
        internal set

    var icon: Bitmap? by mutableStateOf(null)
        internal set
}
