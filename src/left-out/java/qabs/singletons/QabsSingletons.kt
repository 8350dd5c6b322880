/*
 * Supplies two ready-made lazy-list item bodies, each drawing an empty Surface whose height is the
 * spacing value of the theme's background color object.
 */
package qabs.singletons

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme3.AppTheme
import components.Surface

/**
 * Identical to itemContentSecondary: both pass the theme background color's spacing into
 * Modifier.i for a Surface.
 */
object QabsSingletons {
    /**
     * The height is read inside the lambda, so each composition uses whatever getBackgroundColor
     * returns at that moment.
     */
    val itemContentPrimary: @Composable (LazyItemScope.() -> Unit) = {
        Surface(
            modifier = Modifier.height(
                AppTheme.getBackgroundColor().spacing
            )
        )
    }

    /**
     * Held in a val, so every caller shares this one lambda instance.
     */
    val itemContentSecondary: @Composable (LazyItemScope.() -> Unit) = {
        Surface(
            modifier = Modifier.height(
                AppTheme.getBackgroundColor().spacing
            )
        )
    }
}
