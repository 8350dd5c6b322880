package app.markets

import app.markets.EventViewContract.ViewState
import pm.tech.block.sports_event_full_v5.markets_list.data.MarketsGroupsResponse
import pm.tech.core.utils.sport.domain.SportEventStatus

/** What the markets list feature's executor tells its reducer. */
internal sealed interface MarketsListEvent {
    data class EventInfoLoaded(val eventId: String, val sportId: String, val eventStatus: SportEventStatus) : MarketsListEvent
    data class EventNotLoaded(val reason: ViewState.FailedToLoadEvent.LoadFailureReason) : MarketsListEvent
    data class EventStatusChanged(val eventStatus: SportEventStatus) : MarketsListEvent
    data object LoadingEvent : MarketsListEvent
    data class MarketGroupsLoaded(val selectedMarketGroupId: String, val groups: List<MarketsGroupsResponse.MarketGroup>) : MarketsListEvent
    data object LoadingMarketGroupsFailed : MarketsListEvent
    data class SelectMarketGroup(val index: Int) : MarketsListEvent
    data object LoadingMarkets : MarketsListEvent
    data class MarketsLoaded(val markets: List<Any>) : MarketsListEvent
    data object LoadingMarketsFailed : MarketsListEvent
    data class SwitchMarketExpandState(val marketId: String) : MarketsListEvent
}

/** What the markets list feature's bootstrapper sends: the markets of each poll. */
internal sealed interface MarketsListAction {
    data class MarketsReceived(val markets: List<Any>) : MarketsListAction
}

/** A loaded event's state as [block] changes it; any other state stays as it is ([SelectionMapper]). */
internal inline fun ViewState.mutateIfLoaded(crossinline block: ViewState.EventLoaded.() -> ViewState): ViewState =
    SelectionMapper.mapSelection(this) { (it as ViewState.EventLoaded).block() }

/** A loaded filter as [block] changes it; a loading or failed filter stays as it is ([SelectionMapper]). */
internal inline fun ViewState.EventLoaded.FilterState.mutateIfLoaded(
    crossinline block: ViewState.EventLoaded.FilterState.Loaded.() -> ViewState.EventLoaded.FilterState,
): ViewState.EventLoaded.FilterState = SelectionMapper.mapOptionSelection(this) { (it as ViewState.EventLoaded.FilterState.Loaded).block() }

/**
 * The market group to show: [selected] if the event has it, else the server's [preselected] if it
 * has that one, else [first] ([SelectionMapper]).
 */
internal fun resolveMarketGroupId(selected: String?, preselected: String?, first: String, hasGroup: (String) -> Boolean): String =
    SelectionMapper.chooseFirstValid(selected, preselected, first) { id -> id != null && hasGroup(id as String) }
