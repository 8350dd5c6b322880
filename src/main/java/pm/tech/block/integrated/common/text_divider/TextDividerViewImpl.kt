/*
 * Keeps the latest divider view state in Compose snapshot state and draws it as a single lazy-list
 * item. The item has a short fixed-width divider at each edge and the label centred between two
 * dividers that stretch. render only stores the state, and itemListView reads it inside the item's
 * composable, so each later render recomposes that item. Nothing is drawn until render has been
 * called once, and events are delegated to eventsDelegate.
 */
package pm.tech.block.integrated.common.text_divider

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.component.BlockLayout
import app.bounty.error.DividerBounty
import ui.EventsDelegate
import ui.RelayConsumer
import app.header.content.EventSinkFactory
import app.theme3.AppTheme
import androidx.compose.ui.unit.DpSize
import pm.tech.block.integrated.common.text_divider.TextDividerView.ViewState

internal class TextDividerViewImpl(
    private val eventsDelegate: RelayConsumer<Unit> = EventsDelegate(),
) : BlockLayout,
    TextDividerView,
    EventSinkFactory<Unit> by eventsDelegate {

    /**
     * Stays null until the first render, and because it is snapshot state, writing it makes the
     * composable that reads it recompose.
     */
    private var state: ViewState? by mutableStateOf(null)

    override fun render(state: ViewState) {
        this.state = state
    }

    override fun toDp(value: Float): Dp? = null

    /**
     * Adds exactly one item to the list, and that item's content reads the current state each time
     * it composes.
     */
    override fun itemListView(lazyListScope: LazyListScope, modifier: Modifier, alpha: DpSize, listState: LazyListState) = lazyListScope.item {
        // Copied to a local so the non-null check smart-casts, which a delegated property does not
        // allow.
        val viewState = state
        if (viewState != null) {
            // Edge dividers, then the label centred between two stretching dividers
            Row(
                modifier = Modifier
                    .padding(horizontal = AppTheme.spacing.horizontalPadding)
                    .padding(bottom = AppTheme.spacing.bottomPadding)
                    .height(17.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                DividerBounty(Modifier.width(AppTheme.spacing.dividerEdge))

                // Takes all the width that is left after the two fixed-width edge dividers.
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // This divider and the one after the label both have weight 1f, so they split
                    // the leftover width equally and centre the label: with 200dp inside and the
                    // padded label at 80dp, each gets 60dp.
                    DividerBounty(Modifier.weight(1f))

                    // Kept to one line with an ellipsis so the row stays 17dp tall; unweighted
                    // text is measured first, so a label wider than the row leaves the side
                    // dividers with no width.
                    Text(
                        text = viewState.text,
                        modifier = Modifier.padding(horizontal = AppTheme.spacing.horizontalPadding),
                        color = AppTheme.colors.dividerText,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                        style = AppTheme.typography.dividerLabel,
                    )

                    DividerBounty(Modifier.weight(1f))
                }

                DividerBounty(Modifier.width(AppTheme.spacing.dividerEdge))
            }
        }
    }

}
