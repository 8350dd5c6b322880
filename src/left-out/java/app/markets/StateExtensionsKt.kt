package app.markets

/** Markets of a loaded market list, or an empty list for any other state. */
internal val MarketsListFeature.ViewState.LoadedViewState.MarketListState.itemsOrEmpty: List<*>
  get() = (this as? MarketsListFeature.ViewState.LoadedViewState.MarketListState.MarketListLoaded)?.currMarkets
    ?: emptyList<Any>()

/** Previous markets of a loaded market list, or an empty list for any other state. */
internal val MarketsListFeature.ViewState.LoadedViewState.MarketListState.secondaryItemsOrEmpty: List<*>
  get() = (this as? MarketsListFeature.ViewState.LoadedViewState.MarketListState.MarketListLoaded)?.prevMarkets
    ?: emptyList<Any>()

/** Performs operation [block] if the filter is loaded; returns null otherwise. */
internal inline fun <T> MarketsListFeature.ViewState.LoadedViewState.FilterState.withBranchOrNull(
  block: MarketsListFeature.ViewState.LoadedViewState.FilterState.FilterLoaded.() -> T
): T? {
  // Runs block only for FilterLoaded. A null result can mean either another filter state or a
  // block that returned null.
  return (this as? MarketsListFeature.ViewState.LoadedViewState.FilterState.FilterLoaded)?.block()
}

/** Performs operation [block] if state is in [MarketsListFeature.ViewState.LoadedViewState]; returns null otherwise. */
internal inline fun <T> MarketsListFeature.ViewState.withNodeOrNull(
  block: MarketsListFeature.ViewState.LoadedViewState.() -> T
): T? {
  // Same contract as withBranchOrNull: any state other than LoadedViewState gives null without
  // running block.
  return (this as? MarketsListFeature.ViewState.LoadedViewState)?.block()
}

/**
 * Event info of a loaded state, or null for every other view state.
 */
internal val MarketsListFeature.ViewState.payloadOrNull: MarketsListFeature.ViewState.LoadedViewState.EventInfo?
  get() = (this as? MarketsListFeature.ViewState.LoadedViewState)?.eventInfo
