/*
 * Holds the latest view state passed to render and turns it into lazy-list items when the list is
 * built. The state sits in a Compose snapshot state, so each render is seen by snapshot-observing
 * readers of itemListView. The groups header and the market list are chosen separately from the
 * same state, so one can load or fail while the other shows. Every tap leaves as a MarketEvent
 * pushed to viewEventsDelegate.
 */
package app.markets

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import app.bounty.error.GenericErrorView
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.markets.MarketsContract.MarketEvent
import app.markets.MarketsContract.ViewState
import app.markets.header.MarketGroupsFilter
import app.markets.header.addMarketGroupItems
import app.markets.header.addShimmerItems
import app.markets.header.marketsList
import app.theme3.AppTheme
import ui.EventsDelegateFactory
import ui.RelayConsumer

/**
 * The event page's markets: the market groups, then each market's name (a tap folds or unfolds
 * it) over its rows of outcomes, drawn by the market views of `app.markets.header` (placeholders
 * while either loads); a failure shows its texts and button.
 */
internal class MarketsListViewImpl(
    private val viewEventsDelegate: RelayConsumer<MarketEvent> = EventsDelegateFactory.create(),
) : BlockLayout, MarketsContract, EventSinkFactory<MarketEvent> by viewEventsDelegate {

    /**
     * Null until the first render, so a list built before then gets no items.
     */
    private val state = mutableStateOf<ViewState?>(null)

    override fun render(state: ViewState) {
        this.state.value = state
    }

    override fun itemListView(lazyListScope: LazyListScope, modifier: Modifier, size: DpSize, listState: LazyListState) {
        // Without a state, neither the groups header nor the markets are added.
        val state = state.value ?: return
        when (val groups = state.filters) {
            // Loading and Loaded share the key market_groups, so the header item keeps its
            // identity when the groups arrive.
            ViewState.MarketGroupsState.Loading -> lazyListScope.item(key = "market_groups") {
                MarketGroupsFilter { addShimmerItems(GROUP_PLACEHOLDERS) }
            }
            is ViewState.MarketGroupsState.Loaded -> lazyListScope.item(key = "market_groups") {
                MarketGroupsFilter {
                    addMarketGroupItems(groups.marketGroups) { viewEventsDelegate.push(MarketEvent.MarketGroupClick(it)) }
                }
            }
            // A groups failure adds no item, and the market list below is still drawn.
            ViewState.MarketGroupsState.Error -> Unit
        }
        when (val list = state.marketList) {
            // Called with no count, unlike the group chips above.
            ViewState.MarketListState.Loading -> lazyListScope.addShimmerItems()
            is ViewState.MarketListState.Loaded -> lazyListScope.marketsList(
                items = list.marketItems,
                onHeaderClick = { viewEventsDelegate.push(MarketEvent.MarketHeaderClick(it)) },
                onOutcomeClick = { viewEventsDelegate.push(MarketEvent.MarketOutcomeClick(it)) },
            )
            is ViewState.MarketListState.Error -> lazyListScope.item(key = "markets_error") {
                // The button pushes the event stored in the error state itself, so whoever built
                // the state decides what the button does.
                GenericErrorView(
                    modifier = Modifier.fillMaxWidth(),
                    title = list.title,
                    message = list.message,
                    icon = AppTheme.icons.error,
                    button = list.buttonEntity,
                    onButtonClick = { viewEventsDelegate.push(list.sideEffectEvent) },
                )
            }
        }
    }

    private companion object {
        /** Placeholder chips of the market groups while they load. */
        const val GROUP_PLACEHOLDERS = 4
    }
}
