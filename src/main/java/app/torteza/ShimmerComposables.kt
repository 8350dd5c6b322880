/*
 * Supplies a lazy-list item lambda that draws just a TorteZaDivider.
 */
package app.torteza

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object ShimmerComposables {
    val shimmerItemLambda: @Composable LazyItemScope.() -> Unit = {
        TorteZaDivider()
    }
}
