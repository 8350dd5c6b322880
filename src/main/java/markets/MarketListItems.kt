package markets

import app.markets.EventViewContract.ViewState.EventLoaded.MarketListState
import app.markets.itemsOrEmpty
import pm.tech.block.subs.sports.market.row.data.MarketResponse

/** Markets of a loaded market list, or an empty list for any other state. */
fun MarketListState.getItemsOrEmpty(): List<MarketResponse> = itemsOrEmpty.filterIsInstance<MarketResponse>()
