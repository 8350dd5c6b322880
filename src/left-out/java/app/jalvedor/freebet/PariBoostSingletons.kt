package app.jalvedor.freebet

import B.Z_2
import androidx.compose.runtime.Composable

/**
 * Holds no-op composable lambdas, each created once and shared by every caller.
 */
internal object PariBoostSingletons {
    val emptyContentFirst: @Composable () -> Unit = {}

    val emptyContentSecond: @Composable () -> Unit = {}

    val scopedContent: @Composable Z_2.() -> Unit = {}
}
