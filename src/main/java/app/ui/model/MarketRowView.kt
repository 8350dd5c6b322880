package app.ui.model

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.market.cell.MarketCellOutcomeView
import app.theme3.AppTheme
import app.ui.ext.testTagWithChild
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.delay
import markets.MarketsShimmer

/** One row of a market in an event list: its cells, left to right. */
typealias MarketRow = ImmutableList<ListItem>

/** What the user does on a market row. */
sealed interface ViewAction {
    data class OutcomeClicked(val outcomeId: ListItem.Outcome.Id) : ViewAction
}

/** How a price is shown: moving up or down for a while after it changed, steady otherwise. */
sealed interface PriceState {
    val text: String

    data class Rising(override val text: String) : PriceState
    data class Falling(override val text: String) : PriceState
    data class Steady(override val text: String) : PriceState
}

/** Tags a cell's part under the cell's own tag. */
fun Modifier.tagContent(tag: String?, child: String): Modifier = testTagWithChild(tag, child)

/**
 * Shows [content] with the price rising or falling until the change's time is out, then steady.
 */
@Composable
fun priceChangeSideEffect(priceChange: ListItem.Outcome.Price.PriceChange, content: @Composable (PriceState) -> Unit) {
    val status = priceChange.status
    val left = (status as? ListItem.Outcome.Price.PriceChange.Status.TimedStatus)
        ?.let { it.startTimeMs + it.timeOutMs - System.currentTimeMillis() } ?: 0L
    var moving by remember(priceChange) { mutableStateOf(left > 0) }
    LaunchedEffect(priceChange) {
        if (moving) {
            delay(left)
            moving = false
        }
    }
    content(
        when {
            !moving -> PriceState.Steady(priceChange.value)
            status is ListItem.Outcome.Price.PriceChange.Status.TimedStatus.Increased -> PriceState.Rising(priceChange.value)
            else -> PriceState.Falling(priceChange.value)
        }
    )
}

/** Draws a market row: outcomes as cells that share the width, labels and placeholders as text. */
@Composable
fun marketRowView(modifier: Modifier, row: MarketRow, testTag: String?, onViewAction: (ViewAction) -> Unit) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.innerSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        row.forEachIndexed { index, cell ->
            val cellModifier = Modifier.weight(1f).height(44.dp)
            when (cell) {
                is ListItem.Outcome -> MarketCellOutcomeView(
                    modifier = cellModifier,
                    description = cell,
                    tag = testTag?.let { "${it}_outcome_$index" },
                    onClick = { onViewAction(ViewAction.OutcomeClicked(cell.id)) },
                )
                is ListItem.Label -> CellText(cellModifier, cell.text)
                is ListItem.Header -> CellText(cellModifier, cell.text)
                is ListItem.Placeholder -> CellText(cellModifier, cell.symbol)
                ListItem.Space -> Box(cellModifier)
            }
        }
    }
}

@Composable
private fun CellText(modifier: Modifier, text: String) {
    Box(modifier, contentAlignment = Alignment.Center) {
        Text(text = text, color = AppTheme.colors.textPrimary, style = AppTheme.typography.caption, maxLines = 1)
    }
}

/** A market row's placeholder while its outcomes load: [itemCount] shimmering cells, taller for a header row. */
@Composable
fun marketRowViewShimmer(modifier: Modifier, showHeader: Boolean, itemCount: Int) = MarketsShimmer(modifier, showHeader, itemCount)
