/*
 * Renders one loaded market row of a sport event as a segment of the event's card. The top corners
 * are always square, and padding, the themed surface background and a click handler wrap the row
 * view. A tap on the segment reports the event id through onEventClick. Taps that the row view
 * handles itself go to onViewAction. The interaction source comes from the caller, so press
 * feedback can be shared with the event's other items.
 */
package app.torteza

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme3.AppTheme
import app.ui.model.MarketRow
import app.ui.model.ViewAction
import app.ui.model.marketRowView
import app.ui.modifier.shapedBackground

/**
 * Holds everything needed for one row and is built inside a lazy list item, then rendered right
 * away through renderContent.
 */
internal class FilledMarketsItemContent(
    private val eventId: String,
    private val enabled: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val onEventClick: (eventId: String) -> Unit,
    private val testTag: String?,
    private val onViewAction: (ViewAction) -> Unit,
    private val row: MarketRow
) {
    /**
     * Must run inside composition, because marketContainerShape and ripple read composition locals
     * such as the theme.
     */
    @Composable
    fun renderContent() {
        // enabled decides bottom rounding; the caller sets it only for the event's last row.
        val shape = marketContainerShape(
            roundTopCorners = false,
            roundBottomCorners = enabled
        )
        // The radius is maxWidth (600 dp), so the ripple can spread across a wide row, and bounded
        // keeps it inside the row's bounds.
        val indication = ripple(bounded = true, radius = maxWidth)
        // Outer padding comes first so the background and click area are inset from the screen
        // edge. The background comes before clickable so the ripple draws over it. The inner
        // padding comes last, so the padded margin around the row is tappable too.
        marketRowView(
            Modifier
                .padding(horizontal = AppTheme.dimens.spacing)
                .shapedBackground(AppTheme.colors.surface, shape)
                .clickable(
                    interactionSource = interactionSource,
                    indication = indication,
                    onClick = { onEventClick.invoke(eventId) }
                )
                .padding(AppTheme.dimens.innerSpacing),
            row,
            testTag,
            onViewAction
        )
    }
}
