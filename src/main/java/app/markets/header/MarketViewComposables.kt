/*
 * Offers two full-width lazy-list item lambdas that draw theme-coloured bands: a header sized by
 * the divider height and a body sized by the spacer height.
 */
package app.markets.header

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme3.AppTheme
import app.ui.surface.surface

object MarketViewComposables {

    /**
     * No padding is applied, so placing background before or after sizing fills the same area.
     */
    val marketViewHeader: @Composable LazyItemScope.() -> Unit = {
        surface(
            Modifier
                .background(AppTheme.palette.background)
                .fillMaxWidth()
                .height(AppTheme.dimens.dividerHeight)
        )
    }

    val marketViewBody: @Composable LazyItemScope.() -> Unit = {
        surface(
            Modifier
                .fillMaxWidth()
                .height(AppTheme.dimens.spacerHeight)
                .background(AppTheme.palette.background)
        )
    }
}
