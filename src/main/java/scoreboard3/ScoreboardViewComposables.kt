/*
 * Provides a ready-made divider row for lazy lists, whose height and color come from AppTheme.
 */
package scoreboard3

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme3.AppTheme

/**
 * The lambda has a LazyItemScope receiver, so it fits only where lazy list item content is
 * expected.
 */
object ScoreboardViewComposables {
    // Full-width strip in the theme's divider color, used as a list item.
    val scoreboardContent: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier
                .height(AppTheme.dimens.dividerHeight)
                .fillMaxWidth()
                .background(AppTheme.colors.divider)
        )
    }
}
