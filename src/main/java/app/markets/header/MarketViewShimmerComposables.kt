/*
 * Provides a lazy-list item lambda that lays out MarketHeaderViewShimmer across the full width at
 * marketHeaderHeight on the theme background.
 */
package app.markets.header

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme3.AppTheme

object MarketViewShimmerComposables {

    /**
     * Background precedes padding, so the colour also covers the horizontal insets while the
     * shimmer content is pushed in from both edges.
     */
    val marketViewShimmerItem: @Composable LazyItemScope.() -> Unit = {
        MarketHeaderViewShimmer(
            modifier = Modifier
                .height(marketHeaderHeight)
                .background(AppTheme.palette.background)
                .fillMaxWidth()
                .padding(horizontal = AppTheme.dimens.horizontalPadding)
        )
    }

}
