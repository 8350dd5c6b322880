package sports.lobby

import B.Spacer
import D.LazyItemScope
import androidx.compose.foundation.layout.i
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme3.AppTheme

/**
 * Shared item content that only places a Spacer, with a modifier built from the theme's
 * itemSpacing.
 */
object SportsLobbyComposables {
    val itemContent: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.i(AppTheme.dimensions.itemSpacing))
    }
}
