/*
 * Holds the composable pieces of the cashier view: a sticky header that draws only the status-bar
 * header on the theme background, and the error overlay drawn above the page.
 */
package app.cashier.v3

import androidx.compose.runtime.Composable
import app.ui.header.HeaderWithStatusBar
import androidx.compose.foundation.lazy.LazyItemScope
import app.theme3.AppTheme
import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import app.bounty.error.GenericErrorView
import pm.tech.block.account.cashier.v3.CashierV3View
import ui.webview.WebViewIssue
import ui.webview.WebViewModel

internal object CashierV3ViewImplComposables {
    /**
     * One stored lambda instance, passed as the header's content on every composition.
     */
    val emptyContentLambda: @Composable () -> Unit = {}

    val stickyHeaderLambda: @Composable LazyItemScope.(Int) -> Unit = {
        HeaderWithStatusBar(
            color = AppTheme.colors.background,
            content = emptyContentLambda,
        )
    }

    /**
     * Over the cashier page: after a failed load, the configured error texts, whose button loads
     * the page again. Nothing while it loads.
     */
    @Composable
    fun ViewStateContent(state: CashierV3View.ViewState, issue: WebViewIssue, navigator: WebViewModel) {
        // Only a Critical issue shows the error view; any other issue draws nothing here.
        if (issue is WebViewIssue.Issue.Critical) GenericErrorView(
            modifier = Modifier.background(AppTheme.colors.background),
            title = state.errorTitle,
            message = state.errorDescription,
            button = state.reloadButton,
            onButtonClick = navigator::reload,
        )
    }
}
