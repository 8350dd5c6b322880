/*
 * Holds one shared composable lambda for web view side effects: a LoadingIssue draws a full-width
 * LoadingView coloured and sized from AppTheme, while a plain Issue draws nothing.
 */
package app.gamelaunch

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bounty.error.LoadingView
import app.theme3.AppTheme
import ui.webview.WebViewIssue

internal object ComposableSingletons {
    val launchSideEffectLambda: @Composable (WebViewIssue) -> Unit = { sideEffect ->
        when (sideEffect) {
            is WebViewIssue.LoadingIssue -> LoadingView(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = AppTheme.colors.background),
                strokeWidth = AppTheme.sizes.spinnerStrokeWidth,
                color = AppTheme.colors.spinner
            )

            is WebViewIssue.Issue -> Unit
        }
    }
}
