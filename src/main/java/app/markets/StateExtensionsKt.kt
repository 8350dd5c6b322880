package app.markets

/** Markets of a loaded market list, or an empty list for any other state. */
internal val EventViewContract.ViewState.EventLoaded.MarketListState.itemsOrEmpty: List<Any>
  get() = (this as? EventViewContract.ViewState.EventLoaded.MarketListState.Loaded)?.currMarkets
    ?: emptyList<Any>()

/** Previous markets of a loaded market list, or an empty list for any other state. */
internal val EventViewContract.ViewState.EventLoaded.MarketListState.secondaryItemsOrEmpty: List<Any>
  get() = (this as? EventViewContract.ViewState.EventLoaded.MarketListState.Loaded)?.prevMarkets
    ?: emptyList<Any>()

/** Performs operation [block] if the filter is loaded; returns null otherwise. */
internal inline fun <T> EventViewContract.ViewState.EventLoaded.FilterState.withBranchOrNull(
  block: EventViewContract.ViewState.EventLoaded.FilterState.Loaded.() -> T
): T? {
  // Runs block only for FilterLoaded. A null result can mean either another filter state or a
  // block that returned null.
  return (this as? EventViewContract.ViewState.EventLoaded.FilterState.Loaded)?.block()
}

/** Performs operation [block] if state is in [EventViewContract.ViewState.EventLoaded]; returns null otherwise. */
internal inline fun <T> EventViewContract.ViewState.withNodeOrNull(
  block: EventViewContract.ViewState.EventLoaded.() -> T
): T? {
  // Same contract as withBranchOrNull: any state other than LoadedViewState gives null without
  // running block.
  return (this as? EventViewContract.ViewState.EventLoaded)?.block()
}

/**
 * Event info of a loaded state, or null for every other view state.
 */
internal val EventViewContract.ViewState.payloadOrNull: EventViewContract.ViewState.EventLoaded.EventInfo?
  get() = (this as? EventViewContract.ViewState.EventLoaded)?.eventInfo
