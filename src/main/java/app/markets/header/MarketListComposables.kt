/*
 * Exposes one lazy-list item lambda whose only content is a DividerBounty.
 */
package app.markets.header

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.bounty.error.DividerBounty

object MarketListComposables {

    val marketListItem: @Composable LazyItemScope.() -> Unit = {
        DividerBounty()
    }
}
