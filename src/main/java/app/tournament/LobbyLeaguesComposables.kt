/*
 * Holds reusable composable slot lambdas for a lazy leagues list. They provide spacers and
 * surface-coloured caps that, when placed before and after items, can make a block with rounded
 * top and bottom edges. Because the lambdas are stored once in an object, the same instances are
 * passed on every use rather than new ones being created.
 */
package app.tournament

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme3.AppTheme

internal object LobbyLeaguesComposables {

    /**
     * Transparent vertical gap of the theme's medium spacing, spanning the full width.
     */
    val separatorLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(AppTheme.spacing.medium)
        )
    }

    /**
     * Draws an empty 12dp surface strip rounded only at the top corners, with no text content.
     */
    val subtitleTextLambda: @Composable LazyItemScope.() -> Unit = {
        Surface(
            color = AppTheme.colors.surface,
            modifier = Modifier
                .fillMaxWidth()
                .height(12.dp),
            shape = RoundedCornerShape(
                topEnd = AppTheme.dimens.radius,
                topStart = AppTheme.dimens.radius
            )
        ) { }
    }

    /**
     * Mirror of the strip above, rounded only at the bottom corners.
     */
    val labelTextLambda: @Composable LazyItemScope.() -> Unit = {
        Surface(
            color = AppTheme.colors.surface,
            modifier = Modifier
                .fillMaxWidth()
                .height(12.dp),
            shape = RoundedCornerShape(
                bottomEnd = AppTheme.dimens.radius,
                bottomStart = AppTheme.dimens.radius
            )
        ) { }
    }

    /**
     * Same height as the separator, but filled with the surface colour so the gap blends with
     * adjacent surface items.
     */
    val dividerLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(AppTheme.spacing.medium)
                .background(AppTheme.colors.surface)
        )
    }

    /**
     * These two no-op lambdas satisfy slot parameters when nothing should be drawn.
     */
    val emptyContentLambda: @Composable () -> Unit = { }

    val emptySecondaryContentLambda: @Composable () -> Unit = { }

}
