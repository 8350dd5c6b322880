/*
 * Adds the loaded markets to a lazy list through dividedAll. It receives one lambda that emits an
 * item with marketListItem content and one that is called per market with its divider position and
 * index. Each market is drawn by marketView, and a header click reports that market's id.
 */
package app.markets.header

import androidx.compose.foundation.lazy.LazyListScope
import kotlinx.collections.immutable.ImmutableList as ItemList
import app.markets.MarketsContract.ViewState.MarketListState.Loaded.MarketItem
import app.ui.model.ListItem
import app.util.ItemPosition as ListDividerPosition
import app.util.dividedAll
import app.util.isSingleOrBottom

fun LazyListScope.marketsList(
  items: ItemList<MarketItem>,
  onHeaderClick: (String) -> Unit,
  onOutcomeClick: (ListItem.Outcome.Id) -> Unit
) {
  dividedAll(
    items,
    { item(content = MarketListComposables.marketListItem) },
    { item, position, index ->
      addMarketItem(onOutcomeClick, onHeaderClick, item, position, index)
    }
  )
}

private fun LazyListScope.addMarketItem(
  onOutcomeClick: (ListItem.Outcome.Id) -> Unit,
  onHeaderClick: (String) -> Unit,
  item: MarketItem,
  position: ListDividerPosition,
  index: Int
) {
  // Only a market whose position is single or bottom is marked boosted. The index gives the test
  // tag, e.g. index 2 yields "market_2".
  marketView(
    market = item,
    boosted = if (position.isSingleOrBottom) true else false,
    testTag = "market_$index",
    onHeaderClick = { item.onMarketClick(onHeaderClick) },
    onOutcomeClick = onOutcomeClick
  )
}

/**
 * The header callback receives the market's id, not the whole item.
 */
private fun MarketItem.onMarketClick(onClick: (String) -> Unit) {
  onClick.invoke(id)
}
