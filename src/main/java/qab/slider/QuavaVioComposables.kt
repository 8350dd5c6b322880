/*
 * Supplies a lazy-list item composable that ignores its Int argument and always shows the loading
 * placeholder.
 */
package qab.slider

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.loading.qabLoading

internal object QuavaVioComposables {
    val composable: @Composable LazyItemScope.(Int) -> Unit = {
        qabLoading(Modifier)
    }
}
