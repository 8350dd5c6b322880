/*
 * Fills a lazy list with a fixed loading skeleton in a set order: four static items, each followed
 * by a shimmer block. The blocks are 1, 1 and 9 rows of 3 cells, then 5 rounded rows of 2 cells
 * with a header.
 */
package app.markets.header

import androidx.compose.foundation.lazy.LazyListScope

fun LazyListScope.addShimmerItems() {
  item(content = MarketListShimmerComposables.shimmerItem1)
  shimmer(
    showHeader = false,
    rowCount = 1,
    cellCount = 3
  )
  item(content = MarketListShimmerComposables.shimmerItem2)
  shimmer(
    showHeader = false,
    rowCount = 1,
    cellCount = 3
  )
  item(content = MarketListShimmerComposables.shimmerItem3)
  shimmer(
    showHeader = false,
    rowCount = 9,
    cellCount = 3
  )
  item(content = MarketListShimmerComposables.shimmerItem4)
  shimmer(
    showHeader = true,
    rowCount = 5,
    cellCount = 2,
    rounded = true
  )
}
