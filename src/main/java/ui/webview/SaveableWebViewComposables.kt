/*
 * Wraps renderSaveableWebView in a composable lambda taking a WebViewIssue, so it can go where
 * such a lambda is expected.
 */
package ui.webview

import androidx.compose.runtime.Composable

object SaveableWebViewComposables {
    val composableLambda: @Composable (WebViewIssue) -> Unit = { SaveableWebViewComposable.renderSaveableWebView(it) }

    object SaveableWebViewComposable {
        @Composable
        fun renderSaveableWebView(it: WebViewIssue) = Unit
    }
}
