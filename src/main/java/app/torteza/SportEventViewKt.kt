/*
 * Emits one sport event into a lazy list as a vertical stack of separate items that look like one
 * card. A scoreboard item comes first, then either a single empty-markets item or one item per
 * loaded market row. The top corners can be rounded only on the scoreboard, and the bottom corners
 * only on the last piece. addSportEvent is the entry point. Every item shares one
 * MutableInteractionSource, and any tap reports the event id through onEventClick. Keys combine
 * the event id with a suffix, so pieces of different events stay distinct.
 */
package app.torteza

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme3.AppTheme
import app.ui.ext.testTag
import app.ui.ext.testTagWithChild
import app.ui.model.MarketRow
import app.ui.model.ViewAction
import app.ui.modifier.shapedBackground
import app.util.ItemPosition
import app.util.dividedAll
import app.util.isSingleOrBottom
import scoreboard2.ScoreboardView
import pm.tech.block.subs.sports.common.events_list.view.event.SportEventLazyListItemId

/**
 * Used as the ripple radius here and in FilledMarketsItemContent.
 */
val maxWidth: Dp = 600.dp

/**
 * Each edge gets either the theme's medium radius or 0 dp. For example, top true and bottom false
 * gives rounded top corners over a square bottom, which is the scoreboard's shape when it is
 * enabled.
 */
@Composable
fun marketContainerShape(
    roundTopCorners: Boolean = false,
    roundBottomCorners: Boolean = false
): RoundedCornerShape {
    val roundTopCornersRadius = if (roundTopCorners) AppTheme.shapes.medium else 0.dp
    val roundBottomCornersRadius = if (roundBottomCorners) AppTheme.shapes.medium else 0.dp
    // Both corners of an edge share one radius, so the only possible shapes are rounded top,
    // rounded bottom, both or neither.
    return RoundedCornerShape(
        topStart = roundTopCornersRadius,
        topEnd = roundTopCornersRadius,
        bottomStart = roundBottomCornersRadius,
        bottomEnd = roundBottomCornersRadius
    )
}

/**
 * Adds exactly one item. Here enabled only decides bottom rounding, because this item ends the
 * card.
 */
private fun LazyListScope.addEmptyMarkets(
    eventDescription: SportEventDescription,
    interactionSource: MutableInteractionSource,
    enabled: Boolean,
    testTag: String?,
    content: @Composable BoxScope.(String) -> Unit,
    onEventClick: (eventId: String) -> Unit
) {
    // The suffix is fixed, so a LazyColumn, which rejects duplicate keys, must not receive the
    // same event id twice.
    item(
        key = SportEventLazyListItemId(
            eventId = eventDescription.eventId,
            suffix = "empty_market"
        )
    ) {
        val shape = marketContainerShape(
            roundTopCorners = false,
            roundBottomCorners = enabled
        )
        val indication = ripple(bounded = true, radius = maxWidth)
        // fillMaxWidth together with Center alignment places the supplied content in the middle of
        // the full-width card.
        Box(
            modifier = Modifier
                .testTagWithChild(testTag, "empty_market_content")
                .padding(horizontal = AppTheme.dimens.spacing)
                .fillMaxWidth()
                .shapedBackground(AppTheme.colors.surface, shape)
                .clickable(
                    interactionSource = interactionSource,
                    indication = indication,
                    onClick = { onEventClick.invoke(eventDescription.eventId) }
                )
                .padding(AppTheme.dimens.innerSpacing),
            contentAlignment = Alignment.Center
        ) {
            // The content lambda is given the event id as its argument.
            content(eventDescription.eventId)
        }
    }
}

/**
 * Adds one item per market row and nothing between rows, since dividedAll's first callback here is
 * empty.
 */
private fun LazyListScope.addFilledMarkets(
    eventId: String,
    markets: EventMarkets.Loaded,
    interactionSource: MutableInteractionSource,
    enabled: Boolean,
    testTag: String?,
    onEventClick: (eventId: String) -> Unit,
    onViewAction: (ViewAction) -> Unit
) {
    dividedAll(
        markets.items,
        { },
        { row, position, i ->
            addFilledRow(eventId, enabled, interactionSource, i, onEventClick, testTag, onViewAction, row, position)
        }
    )
}

private fun LazyListScope.addFilledRow(
    eventId: String,
    enabled: Boolean,
    interactionSource: MutableInteractionSource,
    i: Int,
    onEventClick: (eventId: String) -> Unit,
    testTag: String?,
    onViewAction: (ViewAction) -> Unit,
    row: MarketRow,
    position: ItemPosition
) {
    // The suffix carries the row index from dividedAll, so each key follows the row's place in the
    // list, not the row itself.
    item(
        key = SportEventLazyListItemId(
            eventId = eventId,
            suffix = "filled_market_$i"
        )
    ) {
        // Only the single or bottom row can round its bottom corners. For example, with three rows
        // and enabled true, only the third row is rounded; with one row, that row is rounded.
        FilledMarketsItemContent(
            eventId = eventId,
            enabled = enabled && position.isSingleOrBottom,
            interactionSource = interactionSource,
            onEventClick = onEventClick,
            testTag = testTag,
            onViewAction = onViewAction,
            row = row
        ).renderContent()
    }
}

/**
 * Adds the card's first item, which holds the scoreboard.
 */
private fun LazyListScope.addScoreboard(
    description: SportEventDescription,
    interactionSource: MutableInteractionSource,
    enabled: Boolean,
    testTag: String?,
    onEventClick: (eventId: String) -> Unit
) {
    // The key includes the scoreboard's hashCode, so a scoreboard whose hash changes gets a new
    // key, and the list treats it as a new item.
    item(
        key = SportEventLazyListItemId(
            eventId = description.eventId,
            suffix = "scoreboard_${description.scoreboard.hashCode()}"
        )
    ) {
        // The bottom is always square so the scoreboard joins the market item below it.
        val shape = marketContainerShape(
            roundTopCorners = enabled,
            roundBottomCorners = false
        )
        val indication = ripple(bounded = true, radius = maxWidth)
        // There is top padding but no bottom padding, so the scoreboard runs straight into the
        // next item.
        Box(
            Modifier
                .padding(horizontal = AppTheme.dimens.spacing)
                .shapedBackground(AppTheme.colors.surface, shape)
                .clickable(
                    interactionSource = interactionSource,
                    indication = indication,
                    onClick = { onEventClick.invoke(description.eventId) }
                )
                .padding(horizontal = AppTheme.dimens.innerSpacing)
                .padding(top = AppTheme.dimens.topSpacing)
        ) {
            // When testTag is null, the let yields null instead of a suffixed tag.
            ScoreboardView(
                Modifier.testTag(testTag?.let { "${it}_scoreboard" }),
                description.scoreboard
            )
        }
    }
}

/**
 * enabled only controls the scoreboard's top rounding. emptyOutcomesEnabled is passed to both
 * market branches and controls bottom rounding there.
 */
internal fun LazyListScope.addSportEvent(
    description: SportEventDescription,
    testTag: String?,
    enabled: Boolean,
    emptyOutcomesEnabled: Boolean,
    onEventClick: (eventId: String) -> Unit,
    onOutcomeClick: (ViewAction) -> Unit,
    emptyOutcomesContent: @Composable BoxScope.(testTag: String?, eventId: String) -> Unit
) {
    // Shared by the scoreboard and market items so the whole event reacts to a press
    val interactionSource = MutableInteractionSource()
    // The scoreboard is added first, so it sits above the markets.
    addScoreboard(
        description = description,
        interactionSource = interactionSource,
        enabled = enabled,
        testTag = testTag,
        onEventClick = onEventClick
    )
    when (val markets = description.markets) {
        EventMarkets.Empty -> {
            // Used when the event has no markets. The content lambda ignores the id argument and
            // uses the captured event id with testTag.
            addEmptyMarkets(
                eventDescription = description,
                interactionSource = interactionSource,
                enabled = emptyOutcomesEnabled,
                testTag = testTag,
                content = { emptyOutcomesContent(testTag, description.eventId) },
                onEventClick = onEventClick
            )
        }

        is EventMarkets.Loaded -> {
            // The same emptyOutcomesEnabled flag is passed here, so whether loaded rows round
            // their bottom corners follows the flag used for empty markets.
            addFilledMarkets(
                eventId = description.eventId,
                markets = markets,
                interactionSource = interactionSource,
                enabled = emptyOutcomesEnabled,
                testTag = testTag,
                onEventClick = onEventClick,
                onViewAction = onOutcomeClick
            )
        }
    }
}
