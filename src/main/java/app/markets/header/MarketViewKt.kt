/*
 * Adds one market's items to a lazy list. The first is a clickable header, and it is always added.
 * If the market is expanded and has rows, a top spacer follows, then one item per row with spacer
 * items between rows, then a closing spacer. Clicks on the header go to onHeaderClick, and outcome
 * clicks go to onOutcomeClick. Test tags for the header and rows are built from testTag when it is
 * non-null.
 */
package app.markets.header

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.markets.MarketsContract.ViewState.MarketListState.Loaded.MarketItem
import app.theme3.AppTheme
import app.ui.model.ListItem
import app.ui.model.ViewAction
import app.ui.model.marketRowView
import app.ui.modifier.shapedBackground
import app.util.forEachWithDividers

/**
 * Keeps the header at least this tall, even when the title is short.
 */
private val headerMinHeight = 32.dp

internal fun LazyListScope.marketView(
    market: MarketItem,
    boosted: Boolean,
    testTag: String?,
    onHeaderClick: () -> Unit,
    onOutcomeClick: (ListItem.Outcome.Id) -> Unit,
) {
    // The header item is added whatever the collapsed state, so a collapsed market can still be
    // tapped to expand it.
    item { ->
        val colors = AppTheme.colors
        val spacing = AppTheme.indents
        // clickable and background come before padding, so both the touch area and the fill
        // include the horizontal padding.
        val headerModifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = headerMinHeight)
            .background(
                colors.background,
            )
            .clickable { ->
                onHeaderClick()
            }
            .padding(spacing.horizontal, 0.dp)
        // isExpanded is the inverse of isCollapsed. A testTag of "m1" gives "m1_header", and a
        // null testTag sets no tag.
        MarketHeaderView(
            modifier = headerModifier,
            title = market.name,
            leadingIcon = if (market.isBoosted) AppTheme.icons.boost else null,
            actionIcon = AppTheme.icons.arrowDown,
            isExpanded = market.isCollapsed.not(),
            testTag = testTag?.let { "${testTag}_header" },
        )
    }

    // A collapsed market adds only its header item.
    if (!market.isCollapsed) {
        val rows = market.rows
        // With no rows, no spacers are added either, so the header stands alone.
        if (rows.isNotEmpty()) {
            item { ->
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .height(AppTheme.indents.vertical)
                        .background(AppTheme.colors.background)
                )
            }
            // Divider items are spacers of itemSpacing height. The predicate returns true only
            // when its first flag is false.
            forEachWithDividers(
                items = rows,
                divider = { _ ->
                    item { ->
                        Spacer(
                            Modifier
                                .fillMaxWidth()
                                .height(AppTheme.indents.itemSpacing)
                                .background(AppTheme.colors.background)
                        )
                    }
                },
                dividerPredicate = { first, _ ->
                    first.not()
                },
            ) { row, _, index ->
                item { ->
                    val colors = AppTheme.colors
                    val spacing = AppTheme.indents
                    val rowModifier = Modifier
                        .fillMaxWidth()
                        .background(
                            colors.background,
                        )
                        .padding(spacing.horizontal, 0.dp)
                    // For example, testTag "m1" and index 2 give "m1_row_2".
                    val rowTestTag = testTag?.let { "${testTag}_row_${index}" }
                    marketRowView(rowModifier, row.cells, rowTestTag) {
                        // The action is cast to OutcomeClicked. Any other ViewAction type would
                        // throw ClassCastException here.
                        onOutcomeClick((it as ViewAction.OutcomeClicked).outcomeId)
                    }
                }
            }
            // The closing spacer depends on boosted. When boosted, its height is the horizontal
            // indent and its bottom corners use shapes.radius. Otherwise its height is the
            // vertical indent and its corners stay square.
            item { ->
                val spacing = AppTheme.indents
                val modifier = Modifier
                    .fillMaxWidth()
                    .height(if (boosted) spacing.horizontal else spacing.vertical)
                val colors = AppTheme.colors
                val shapes = AppTheme.shapes
                Spacer(
                    modifier.shapedBackground(
                        colors.background,
                        RoundedCornerShape(
                            bottomStart = if (boosted) shapes.radius else 0.dp,
                            bottomEnd = if (boosted) shapes.radius else 0.dp,
                        ),
                    )
                )
            }
        }
    }
}
