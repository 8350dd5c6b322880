/*
 * Holds one shared lazy-list item composable that draws a Divider whose height is the theme's item
 * spacing.
 */
package countrypicker2

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bounty.error.Divider
import app.theme3.AppTheme

object CountryPickerSingletons {
    val content: @Composable LazyItemScope.() -> Unit = {
        Divider(modifier = Modifier.height(AppTheme.dimensions.itemSpacing))
    }
}
