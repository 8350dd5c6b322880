/*
 * Holds lambdas for loading and empty lazy-list items; both draw just a TorteZaDivider, so they
 * look the same.
 */
package app.torteza

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object SportEventListViewComposables {
    val loadingItemLambda: @Composable LazyItemScope.() -> Unit = {
        TorteZaDivider()
    }

    val emptyItemLambda: @Composable LazyItemScope.() -> Unit = {
        TorteZaDivider()
    }
}
