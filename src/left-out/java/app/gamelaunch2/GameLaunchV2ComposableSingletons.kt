/*
 * Holds a single composable lambda that turns a WebViewIssue into UI. For WebViewIssue.Issue it
 * emits nothing, and for LoadingIssue it draws a themed LoadingView.
 */
package app.gamelaunch2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bounty.error.LoadingView
import app.theme3.AppTheme
import ui.webview.WebViewIssue

object GameLaunchV2ComposableSingletons {
    /**
     * Content for a web view side effect: a loading indicator while loading, nothing otherwise.
     */
    val sideEffectContent: @Composable (WebViewIssue) -> Unit = { sideEffect ->
        when (sideEffect) {
            is WebViewIssue.Issue -> {}
            is WebViewIssue.LoadingIssue -> {
                // The loading view takes all the space it is given and paints it with the theme
                // backdrop color, using the paragraph typography as its text style.
                LoadingView(
                    modifier = Modifier.fillMaxSize().background(AppTheme.colors.backdrop),
                    tag = AppTheme.typography.paragraphs,
                    color = AppTheme.colors.primary
                )
            }
        }
    }
}
