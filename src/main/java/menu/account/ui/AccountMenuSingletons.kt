/*
 * Holds a reusable lazy-list item that draws a full-width surface at the theme's spacer height,
 * followed by a full-width divider.
 */
package menu.account.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bounty.error.DividerBounty
import app.theme3.AppTheme
import app.ui.surface.surface

object AccountMenuSingletons {

    /**
     * Defined once as a val on the object, so every caller gets the same lambda instance.
     */
    val itemContent: @Composable LazyItemScope.() -> Unit = {
        surface(
            modifier = Modifier
                .height(AppTheme.dimensions.spacerHeight)
                .fillMaxWidth()
        )
        DividerBounty(
            modifier = Modifier.fillMaxWidth()
        )
    }


}
