package app.markets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import app.bounty.error.GenericErrorView
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.markets.MarketsContract.MarketEvent
import app.markets.MarketsContract.ViewState
import app.markets.header.MarketListShimmerComposables
import app.theme3.AppTheme
import app.ui.model.ViewAction
import app.ui.model.marketRowView
import app.ui.modifier.shapedBackground
import ui.EventsDelegateFactory
import ui.RelayConsumer

/**
 * The event page's markets: the market groups, then each market's name (a tap folds or unfolds
 * it) over its rows of outcomes; a failure shows its texts and button.
 */
internal class MarketsListViewImpl(
    private val viewEventsDelegate: RelayConsumer<MarketEvent> = EventsDelegateFactory.create(),
) : BlockLayout, MarketsContract, EventSinkFactory<MarketEvent> by viewEventsDelegate {

    private val state = mutableStateOf<ViewState?>(null)

    override fun render(state: ViewState) {
        this.state.value = state
    }

    override fun itemListView(lazyListScope: LazyListScope, modifier: Modifier, size: DpSize, listState: LazyListState) {
        val state = state.value ?: return
        (state.filters as? ViewState.MarketGroupsState.Loaded)?.let { groups ->
            lazyListScope.item(key = "market_groups") {
                Row(
                    modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())
                        .padding(AppTheme.dimens.innerSpacing),
                    horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.innerSpacing),
                ) {
                    groups.marketGroups.forEach { group ->
                        Text(
                            text = group.name,
                            color = if (group.isSelected) AppTheme.palette.onPrimary else AppTheme.palette.onSurface,
                            modifier = Modifier.testTag("market_group_${group.index}")
                                .shapedBackground(
                                    if (group.isSelected) AppTheme.palette.primary else AppTheme.palette.surface,
                                    RoundedCornerShape(AppTheme.corners.cornerRadius),
                                )
                                .clickable { viewEventsDelegate.push(MarketEvent.MarketGroupClick(group.index)) }
                                .padding(AppTheme.dimens.innerSpacing),
                        )
                    }
                }
            }
        }
        when (val list = state.marketList) {
            ViewState.MarketListState.Loading -> lazyListScope.item(key = "markets_loading", content = MarketListShimmerComposables.shimmerItem1)
            is ViewState.MarketListState.Loaded -> list.marketItems.forEach { market ->
                lazyListScope.item(key = "market_${market.id}") {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(AppTheme.dimens.innerSpacing),
                        verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.innerSpacing),
                    ) {
                        Text(
                            text = market.name,
                            fontWeight = FontWeight.Bold,
                            color = AppTheme.palette.onSurface,
                            modifier = Modifier.fillMaxWidth().testTag("market_${market.id}")
                                .clickable { viewEventsDelegate.push(MarketEvent.MarketHeaderClick(market.id)) },
                        )
                        if (!market.isCollapsed) {
                            market.rows.forEach { row ->
                                marketRowView(Modifier, row.cells, "market_${market.id}_${row.index}") { action ->
                                    when (action) {
                                        is ViewAction.OutcomeClicked -> viewEventsDelegate.push(MarketEvent.MarketOutcomeClick(action.outcomeId))
                                    }
                                }
                            }
                        }
                    }
                }
            }
            is ViewState.MarketListState.Error -> lazyListScope.item(key = "markets_error") {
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
}
