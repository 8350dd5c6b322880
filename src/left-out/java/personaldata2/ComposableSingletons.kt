/*
 * Holds two fixed composable list-item lambdas that take a ListItemScope but never read it. One
 * draws shimmer sections and the other draws a vertical gap, both sized from AppTheme.dimens.
 */
package personaldata2

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import gap.Gap
import lazylist.ListItemScope
import view.SectionViewShimmer
import app.theme3.AppTheme

object ComposableSingletons {
    /**
     * Draws two SectionViewShimmer blocks, passed 2 and then 3, each with the theme's vertical
     * spacing on top and horizontal padding on both sides.
     */
    val dividersLambda: @Composable (ListItemScope) -> Unit = {
        SectionViewShimmer(
            Modifier
                .padding(top = AppTheme.dimens.verticalSpacing)
                .padding(horizontal = AppTheme.dimens.horizontalPadding),
            2
        )

        SectionViewShimmer(
            Modifier
                .padding(top = AppTheme.dimens.verticalSpacing)
                .padding(horizontal = AppTheme.dimens.horizontalPadding),
            3
        )
    }
    val subtitleLambda: @Composable (ListItemScope) -> Unit =
        { Gap(modifier = Modifier.height(AppTheme.dimens.verticalSpacing)) }
}
