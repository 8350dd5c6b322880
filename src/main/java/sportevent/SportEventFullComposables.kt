/*
 * Exposes a lazy-list item lambda whose content is a Spacer sized by top padding from the theme's
 * itemTopPadding dimension.
 */
package sportevent

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme3.AppTheme

object SportEventFullComposables {
    /**
     * The LazyItemScope receiver is forwarded as this, so the lambda can be passed directly as
     * lazy-list item content.
     */
    val composableLambda: @Composable LazyItemScope.() -> Unit = { SportEventFullItemComposable.renderItem(this) }

    object SportEventFullItemComposable {
        @Composable
        fun renderItem(item: LazyItemScope) {
            // An empty Spacer with top padding takes up exactly that height, leaving a vertical
            // gap before the next item.
            Spacer(Modifier.padding(top = AppTheme.dimensions.itemTopPadding))
        }
    }
}
