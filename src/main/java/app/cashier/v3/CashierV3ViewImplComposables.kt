package app.cashier.v3

import androidx.compose.runtime.Composable
import app.ui.header.HeaderWithStatusBar
import androidx.compose.foundation.lazy.LazyItemScope
import app.theme3.AppTheme

internal object CashierV3ViewImplComposables {
    /**
     * Both lambdas are single shared instances held by this object, not rebuilt on each
     * composition.
     */
    val emptyContentLambda: @Composable () -> Unit = {}

    /**
     * The Int argument is ignored.
     */
    val stickyHeaderLambda: @Composable LazyItemScope.(Int) -> Unit = {
        HeaderWithStatusBar(
            color = AppTheme.colors.background,
            content = emptyContentLambda,
        )
    }
}
