package app.markets.header

import androidx.compose.foundation.lazy.LazyListScope
import kotlinx.collections.immutable.ImmutableList as ItemList
import app.markets.MarketsContract.MarketViewState.MarketListState.MarketListLoaded.MarketItem
import app.util.ListDividerPosition
import app.util.dividedAll
import app.util.isSingleOrBottom

fun LazyListScope.marketsList(
  items: ItemList<MarketItem>,
  onHeaderClick: (String) -> Unit,
  onOutcomeClick: (MarketItem) -> Unit
) {
  // The first lambda adds one leading item; the second adds each market with its divider position
  // and index.
  dividedAll(
    items,
    { item { getMarketListItem() } },
    { item, position, index ->
      addMarketItem(onOutcomeClick, onHeaderClick, item, position, index)
    }
  )
}

private fun LazyListScope.addMarketItem(
  onOutcomeClick: (MarketItem) -> Unit,
  onHeaderClick: (String) -> Unit,
  item: MarketItem,
  position: ListDividerPosition,
  index: Int
) {
  // Test prefix for the third market (index 2) is "market_2".
  marketView(
    item = item,
    isSingleOrBottom = if (position.isSingleOrBottom) true else false,
    index = "market_$index",
    onHeaderClick = { item.onMarketClick(onHeaderClick) },
    onOutcomeClick = onOutcomeClick
  )
}

/**
 * Header clicks report only the market id.
 */
private fun MarketItem.onMarketClick(onClick: (String) -> Unit) {
  onClick.invoke(id)
}
