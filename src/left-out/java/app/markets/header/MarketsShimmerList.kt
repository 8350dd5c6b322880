package app.markets.header

import androidx.compose.foundation.lazy.LazyListScope

/**
 * Four fixed placeholder groups; only the last is marked bottom and adds a divider.
 */
fun LazyListScope.addShimmerItems() {
  item { getShimmerItem1() }
  shimmer(
    isSingleOrBottom = false,
    outcomesSize = 1,
    shimmerCount = 3
  )
  item { getShimmerItem2() }
  shimmer(
    isSingleOrBottom = false,
    outcomesSize = 1,
    shimmerCount = 3
  )
  item { getShimmerItem3() }
  shimmer(
    isSingleOrBottom = false,
    outcomesSize = 9,
    shimmerCount = 3
  )
  item { getShimmerItem4() }
  shimmer(
    isSingleOrBottom = true,
    outcomesSize = 5,
    shimmerCount = 2,
    addDivider = true
  )
}
