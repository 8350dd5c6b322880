/*
 * Holds two fixed composable lambdas so the same instances can be reused instead of being rebuilt
 * on each composition.
 */
package app.filter

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bounty.error.DividerBounty
import app.loading.LoadingPlaceholder
import app.theme3.AppTheme
import app.unit.dp

internal object ComposableSingletons {
    /**
     * Lazy-list item content that ignores its index and always shows a loading placeholder.
     */
    val `lambda-1`: @Composable LazyItemScope.(Int) -> Unit = { _ ->
        LoadingPlaceholder(Modifier)
    }

    /**
     * Draws a full-width, 2 dp divider in the theme's divider colour.
     */
    val `lambda-2`: @Composable AnimatedVisibilityScope.() -> Unit = {
        DividerBounty(
            Modifier.fillMaxWidth(),
            AppTheme.colors.divider,
            2.dp,
        )
    }
}
