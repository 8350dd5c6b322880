/*
 * Renders the place-button block as one keyed item in a lazy list. It draws a shimmer placeholder
 * while loading, a row of equal-width buttons once loaded, and nothing when hidden or before any
 * state arrives. render only stores the state, and itemListView's item composable reads it back.
 * Clicks push the paired event into the events delegate, which also backs EventSinkFactory by
 * delegation.
 */
package app.jalvedor.placebutton

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.component.BlockLayout
import bounty.button.ButtonBounty
import app.bounty.error.shimmer
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import app.header.content.EventSinkFactory
import app.theme3.AppTheme
import ui.EventsDelegate
import ui.createEventsDelegate
import app.jalvedor.placebutton.JalvedorPlaceButtonView.State
import androidx.compose.ui.unit.DpSize

class JalvedorPlaceButtonViewImpl(
    private val eventsDelegate: EventsDelegate<JalvedorPlaceButtonView.Event> = createEventsDelegate(),
) : BlockLayout,
    JalvedorPlaceButtonView,
    EventSinkFactory<JalvedorPlaceButtonView.Event> by eventsDelegate {

    /**
     * Compose snapshot state, so a write from render recomposes the item that reads it; null means
     * nothing has been rendered yet.
     */
    private var state: State? by mutableStateOf(null)

    override fun render(state: State) {
        this.state = state
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
        // A fixed key keeps the item's identity stable across list updates, which animateItem
        // relies on to animate its placement.
        lazyListScope.item(key = "jalvedor_place_button") {
            when (val s = state) {
                // The item is emitted even when there is nothing to draw, so the no-state and
                // Hidden cases keep the key in the list with empty content.
                null -> Unit

                is State.Loading -> ButtonRow(
                    modifier = Modifier.animateItem(),
                    buttons = persistentListOf(Unit)
                ) {
                    // Shimmering placeholder while the buttons are loading
                    Spacer(
                        modifier = Modifier
                            .weight(1f)
                            .height(56.dp)
                            .shimmer()
                            .background(AppTheme.colors.placeholder, RoundedCornerShape(AppTheme.shapes.button)),
                    )
                }

                is State.Loaded -> ButtonRow(
                    modifier = Modifier.animateItem(),
                    buttons = s.buttons
                ) { button ->
                    ButtonBounty(
                        modifier = Modifier.weight(1f),
                        onClick = { eventsDelegate.push(button.event) },
                        entity = button.buttonEntity,
                    )
                }

                State.Hidden -> Unit
            }
        }
    }

    /**
     * AnimatedContent compares the list by equality, so a new Loaded list with different entries
     * animates the swap. Loading passes a one-element list so its single placeholder goes through
     * the same padded row layout.
     */
    @Composable
    private fun <T> ButtonRow(
        modifier: Modifier = Modifier,
        buttons: ImmutableList<T>,
        content: @Composable RowScope.(T) -> Unit,
    ) = AnimatedContent(targetState = buttons, label = "", modifier = modifier) { buttons ->
        Row(
            modifier = Modifier
                .padding(horizontal = AppTheme.dimens.horizontalPadding)
                .padding(
                    top = AppTheme.dimens.spacing,
                    bottom = AppTheme.dimens.verticalPadding
                ),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each element gets one content call in RowScope; since every child uses weight(1f),
            // two buttons each take half the width minus the spacing.
            buttons.forEach { button -> content(button) }
        }
    }

    /**
     * Returns the given width as dp while Loading or Loaded, for example 360f gives 360.dp, and
     * null when nothing is drawn.
     */
    fun itemSize(width: Float): Dp? = when (state) {
        State.Hidden,
        null -> null

        State.Loading,
        is State.Loaded -> width.dp
    }
}
