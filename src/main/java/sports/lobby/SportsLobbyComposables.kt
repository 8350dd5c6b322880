/*
 * Provides lazy-list item content that draws only an empty vertical spacer, its height taken from
 * the theme's item spacing, for use as a gap between lobby list items.
 */
package sports.lobby

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme3.AppTheme

object SportsLobbyComposables {
    val itemContent: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(AppTheme.dimensions.itemSpacing))
    }
}
