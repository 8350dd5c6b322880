/*
 * Holds reusable empty composable lambdas that callers can pass as slot content that renders
 * nothing.
 */
package app.jalvedor.freebet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object PariBoostSingletons {
    val emptyContentFirst: @Composable () -> Unit = {}

    val emptyContentSecond: @Composable () -> Unit = {}

    /**
     * The RowScope receiver makes it fit slots whose content runs inside a Row.
     */
    val scopedContent: @Composable RowScope.() -> Unit = {}
}
