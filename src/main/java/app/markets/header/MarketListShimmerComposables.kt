/*
 * Provides four lazy-list item lambdas with identical bodies; each renders only a DividerBounty,
 * so callers can place them as separate list items.
 */
package app.markets.header

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.bounty.error.DividerBounty

object MarketListShimmerComposables {

    val shimmerItem1: @Composable LazyItemScope.() -> Unit = { DividerBounty() }

    val shimmerItem2: @Composable LazyItemScope.() -> Unit = { DividerBounty() }

    val shimmerItem3: @Composable LazyItemScope.() -> Unit = { DividerBounty() }

    val shimmerItem4: @Composable LazyItemScope.() -> Unit = { DividerBounty() }
}
