/*
 * Builds a horizontally scrolling strip of market group filter chips. MarketGroupsFilter supplies
 * the rounded, themed LazyRow and leaves its contents to the caller, who fills it through the
 * LazyListScope extensions here: addMarketGroupItems for loaded groups, or addShimmerItems for
 * placeholders. Each group chip picks selected or plain styling from its isSelected flag and
 * reports clicks with the group's own index field.
 */
package app.markets.header

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import kotlinx.collections.immutable.ImmutableList as ItemList
import app.markets.MarketsContract.ViewState.MarketGroupsState.Loaded.MarketGroup
import app.theme3.AppTheme
import app.ui.ext.testTag

@Composable
fun MarketGroupsFilter(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    content: LazyListScope.() -> Unit,
) {
    // Only the top corners are clipped, so the strip's lower edge stays square. The theme's
    // vertical spacing serves both as vertical content padding and as the gap between chips.
    LazyRow(
        modifier = modifier
            .testTag("market_groups_filters")
            .clip(
                RoundedCornerShape(
                    topStart = AppTheme.corners.container,
                    topEnd = AppTheme.corners.container,
                )
            )
            .background(AppTheme.colors.background)
            .fillMaxWidth(),
        state = state,
        contentPadding = PaddingValues(
            horizontal = AppTheme.spacing.horizontal,
            vertical = AppTheme.spacing.vertical,
        ),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.vertical),
        content = { content() },
    )
}

/**
 * Renders one chip. Clip comes before background and clickable, so the fill and the click
 * indication both follow the rounded shape, and padding comes last so it sits inside the clickable
 * area.
 */
@Composable
private fun MarketGroupFilterItem(
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    textStyle: TextStyle,
    textColor: Color,
    text: String,
    onClick: () -> Unit,
) {
    Text(
        // Capitalizes the first letter of the group name.
        text = text.replaceFirstChar { it.uppercase() },
        modifier = modifier
            .clip(RoundedCornerShape(AppTheme.corners.item))
            .background(backgroundColor)
            .clickable(onClick = onClick)
            .padding(
                horizontal = AppTheme.spacing.horizontal,
                vertical = AppTheme.spacing.vertical,
            ),
        color = textColor,
        style = textStyle,
    )
}

/**
 * Each group maps to one chip keyed by uniqueKey. A selected group gets the selected typography,
 * text color and background, and any other group gets the plain set, destructured in that order.
 */
fun LazyListScope.addMarketGroupItems(
    marketGroups: ItemList<MarketGroup>,
    onItemClick: (index: Int) -> Unit,
) = items(
    items = marketGroups,
    key = { it.uniqueKey() },
) { item ->
    val (style, textColor, bg) = if (item.isSelected) {
        Triple(
            AppTheme.typography.selectedStyle,
            AppTheme.colors.selectedText,
            AppTheme.colors.selectedBackground,
        )
    } else {
        Triple(
            AppTheme.typography.style,
            AppTheme.colors.text,
            AppTheme.colors.background,
        )
    }
    // The test tag and the click both use item.index from the group, not the chip's position in
    // the row.
    MarketGroupFilterItem(
        modifier = Modifier
            .testTag("filter_${item.index}"),
        text = item.name,
        textStyle = style,
        textColor = textColor,
        backgroundColor = bg,
        onClick = remember(onItemClick, item) { FilterItemClick(onItemClick, item) },
    )
}

/**
 * Because isSelected is part of the key, toggling selection gives the chip a new key; for example,
 * index 2, name "forex", selected yields "markets_groups_filter_view_item2forextrue".
 */
private fun MarketGroup.uniqueKey(): String {
    return "markets_groups_filter_view_item${index}${name}$isSelected"
}

/**
 * Click handler written as a class implementing () -> Unit, holding the callback and the group and
 * passing the group's index when invoked.
 */
private class FilterItemClick(
    private val onItemClick: (index: Int) -> Unit,
    private val item: MarketGroup,
) : () -> Unit {

    override fun invoke() = onItemClick(item.index)
}

/**
 * Adds count placeholder items whose content comes from MarketGroupsFilterComposables, with each
 * item receiving its position.
 */
fun LazyListScope.addShimmerItems(
    count: Int,
) = items(
    count = count,
    key = { shimmerKey(it) },
) {
    MarketGroupsFilterComposables.marketGroupsFilterItem(this, it)
}

/**
 * The shimmer prefix keeps these keys apart from group keys; a count of 3 gives keys ending in 0,
 * 1 and 2.
 */
private fun shimmerKey(index: Int): String {
    return "markets_groups_filter_view_shimmer$index"
}
