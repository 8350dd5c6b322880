/*
 * Page load phase, where Loading carries progress as a fraction from 0 to 1.
 */
package ui.webview

sealed class WebViewLoadState {
    object Finished: WebViewLoadState()
    data class Loading(val progress: Float): WebViewLoadState()
    object Idle: WebViewLoadState()
}
