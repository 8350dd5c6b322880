/*
 * Renders the theme selection button as one lazy list item. The item is a clickable row with a
 * leading icon, a label above the selected value, and a trailing icon, followed by a full-width
 * divider. updateViewState stores the latest state in Compose state that itemListView reads.
 * Clicks are pushed through eventsDelegate to consumers registered via subscribe. Nothing is added
 * to the list until the first state arrives.
 */
package themebutton

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.component.BlockLayout
import app.theme3.AppTheme
import app.bounty.error.DividerBounty
import ui.EventsDelegate
import ui.createEventsDelegate
import app.image.ImageBounty
import cancellation.Cancellable
import cancellation.Consumer
import app.ui.ext.testTag
import app.header.content.EventSinkFactory
import androidx.compose.ui.unit.DpSize

class ThemeSelectionButtonViewImpl(
    private val eventsDelegate: EventsDelegate<ThemeSelectionButtonView.ViewEvent> = createEventsDelegate()
) : BlockLayout, ThemeSelectionButtonView, EventSinkFactory<ThemeSelectionButtonView.ViewEvent> {

    /**
     * Null until the first updateViewState call. As Compose snapshot state, reads during
     * composition are tracked, so later writes can trigger recomposition.
     */
    private var viewState by mutableStateOf<ThemeSelectionButtonView.ViewState?>(null)

    override fun updateViewState(state: ThemeSelectionButtonView.ViewState) {
        viewState = state
    }

    /**
     * Consumers registered here receive the ButtonClicked events pushed from the row's click
     * handler.
     */
    override fun subscribe(consumer: Consumer<ThemeSelectionButtonView.ViewEvent>): Cancellable {
        return eventsDelegate.subscribe(consumer)
    }

    override fun toDp(width: Float): Dp? = null

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        // With no state yet, it returns before adding any item, so the block takes no space in the
        // list.
        val state = viewState ?: return
        // The key joins the label and a fixed suffix; for example, label Theme gives
        // Themedark_mode_button. A label change therefore gives the item a new identity.
        lazyListScope.item(key = "${state.label}dark_mode_button") {
            // Remembered with this view instance as key, so the same click lambda is reused across
            // recompositions and replaced only for a different view.
            val onClick = remember(this@ThemeSelectionButtonViewImpl) {
                {
                    eventsDelegate.push(ThemeSelectionButtonView.ViewEvent.ButtonClicked)
                }
            }
            // animateItem is available because this runs in LazyItemScope, and the whole row is
            // the click target. End padding is zero because the trailing icon applies contentEnd
            // itself.
            Row(
                modifier = Modifier
                    .animateItem()
                    .fillMaxWidth()
                    .testTag("dark_mode_button")
                    .background(color = AppTheme.colors.background)
                    .clickable(onClick = onClick)
                    .padding(
                        start = AppTheme.spacing.contentStart,
                        top = AppTheme.spacing.contentGap,
                        end = 0.dp,
                        bottom = AppTheme.spacing.contentGap,
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The leading icon is fixed at 24 dp, with contentGap padding on every side.
                ImageBounty(
                    modifier = Modifier.padding(AppTheme.spacing.contentGap).size(24.dp),
                    source = state.leadingIcon
                )
                // weight(1f) gives the texts the width the icons leave, so long texts ellipsize on
                // one line instead of pushing the trailing icon out.
                Column(
                    modifier = Modifier
                        .padding(horizontal = AppTheme.spacing.contentGap)
                        .weight(1.0f)
                ) {
                    Text(
                        text = state.label,
                        color = AppTheme.colors.textPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.typography.primary,
                    )
                    // Shows the selected mode title, which is empty when no mode matched the
                    // applied theme.
                    Text(
                        text = state.value,
                        color = AppTheme.colors.textSecondary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.typography.secondary,
                    )
                }
                // Unlike the leading icon, this one gets no size modifier, only end padding.
                ImageBounty(
                    modifier = Modifier.padding(end = AppTheme.spacing.contentEnd),
                    source = state.trailingIcon,
                )
            }
            // The divider sits outside the Row but in the same item, so it is added and removed
            // together with the button.
            DividerBounty(
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
