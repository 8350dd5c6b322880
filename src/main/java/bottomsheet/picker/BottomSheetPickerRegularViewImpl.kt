/*
 * Renders a bottom-sheet picker as one lazy-list item: a header with a close icon and a centered
 * title, a divider, then a rounded card of radio rows, one per option. The latest ViewState lives
 * in Compose state, so each render or updateDataState call recomposes the item, and until the
 * first state arrives the item draws nothing. Taps become Intent2 events pushed through the events
 * delegate, which reach consumers registered through subscribe. Selection is never changed
 * locally; the shown radio state comes only from the next rendered ViewState.
 */
package bottomsheet.picker

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.component.BlockLayout
import app.bounty.error.DividerBounty
import app.header.content.EventSinkFactory
import app.image.DrawIcon
import app.theme3.AppTheme
import app.ui.ext.testTag
import bottomsheet.picker.BottomSheetPickerRegularContract.Intent2 as Event
import bottomsheet.picker.BottomSheetPickerRegularContract.ViewState
import cancellation.Cancellable
import cancellation.Consumer
import ui.EventsDelegate
import ui.EventsDelegateFactory
import androidx.compose.ui.unit.DpSize

/**
 * When no delegate is passed, one is built by EventsDelegateFactory; every event the view emits,
 * close or selection, goes through this single delegate.
 */
class BottomSheetPickerRegularViewImpl(
    private val eventsDelegate: EventsDelegate<BottomSheetPickerRegularContract.Intent2> = EventsDelegateFactory.create(),
) : BlockLayout, BottomSheetPickerRegularContract, EventSinkFactory<BottomSheetPickerRegularContract.Intent2> {

    /**
     * Held in mutableStateOf so composables that read it recompose when render replaces it; stays
     * null until the first render.
     */
    private var state: ViewState? by mutableStateOf(null)

    override fun render(state: ViewState) {
        this.state = state
    }

    /**
     * The unchecked cast throws for null or for any value that is not a ViewState, so callers must
     * pass a ViewState here.
     */
    fun updateDataState(data: Any?) {
        render(data as ViewState)
    }

    /**
     * Returns the delegate's Cancellable, which ends the consumer's subscription to pushed events.
     */
    override fun subscribe(consumer: Consumer<BottomSheetPickerRegularContract.Intent2>): Cancellable = eventsDelegate.subscribe(consumer)

    /**
     * Returns null for every maxHeight.
     */
    override fun fixedHeight(maxHeight: Float): Dp? = null

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        // Adds exactly one item to the caller's list, whatever the picker's number of options.
        lazyListScope.item {
            // The state is read inside the item so the item recomposes on change; returning early
            // leaves the item empty while state is null.
            val viewState = state ?: return@item

            ConstraintLayout(modifier = modifier.fillMaxWidth()) {
                // The three references form a vertical chain: header on the parent top, divider
                // under the header, option card under the divider.
                val (headerRef, dividerRef, stageSwitcherRef) = createRefs()

                Row(
                    modifier = Modifier.constrainAs(headerRef) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                    },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // An unbounded ripple lets feedback spread beyond the 24dp icon, and the
                    // remembered interaction source survives recomposition.
                    DrawIcon(
                        Modifier
                            .padding(AppTheme.spacing.small)
                            .size(24.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = ripple(bounded = false),
                            ) {
                                // Only pushes the event; closing the sheet is left to whoever
                                // consumes it.
                                eventsDelegate.push(Event.CloseClicked)
                            }
                            .testTag("close_icon"),
                        AppTheme.icons.close,
                        AppTheme.colors.icon,
                    )
                    // weight(1f) gives the title all width left between the icon and the matching
                    // spacer.
                    Text(
                        modifier = Modifier
                            .testTag("picker_title")
                            .weight(1f)
                            .padding(horizontal = AppTheme.spacing.medium, vertical = AppTheme.spacing.small),
                        text = viewState.title,
                        style = AppTheme.typography.title,
                        color = AppTheme.colors.textPrimary,
                        textAlign = TextAlign.Center,
                    )
                    // Balances the close icon so the title stays centered
                    Spacer(Modifier.padding(AppTheme.spacing.small).size(24.dp))
                }

                // Full-width divider attached to the header's bottom edge.
                DividerBounty(
                    Modifier
                        .fillMaxWidth()
                        .constrainAs(dividerRef) {
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            top.linkTo(headerRef.bottom)
                        }
                )

                // Called inside the ConstraintLayout scope because the card constrains itself to
                // the divider reference.
                StageSwitcher(stageSwitcherRef, dividerRef, viewState)
            }
        }
    }

    // Radio list of the picker's options, placed below the divider
    @Composable
    private fun ConstraintLayoutScope.StageSwitcher(
        ref: ConstrainedLayoutReference,
        dividerRef: ConstrainedLayoutReference,
        viewState: ViewState,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(ref) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(dividerRef.bottom)
                }
                .padding(AppTheme.spacing.medium)
                .clip(RoundedCornerShape(AppTheme.radius.medium))
                .background(AppTheme.colors.surface)
        ) {
            // Rows follow the order of viewState.items.
            for (item in viewState.items) {
                Row(
                    modifier = Modifier
                        .testTag(item.id + "_radio_btn")
                        .clickable {
                            // Tapping anywhere on the row sends the same ItemSelected event as the
                            // radio button itself.
                            eventsDelegate.push(Event.ItemSelected(item.id))
                        }
                        .padding(vertical = AppTheme.spacing.medium, horizontal = AppTheme.spacing.medium)
                ) {
                    Text(
                        modifier = Modifier.align(Alignment.CenterVertically),
                        text = item.name,
                        style = AppTheme.typography.body,
                        color = AppTheme.colors.textPrimary,
                    )
                    // Pushes the radio button to the row's end edge whatever the name's length.
                    Spacer(Modifier.weight(1f))
                    // selected mirrors item.isSelected, so a tap shows no change until a new state
                    // with updated flags is rendered.
                    RadioButton(
                        selected = item.isSelected,
                        onClick = {
                            eventsDelegate.push(Event.ItemSelected(item.id))
                        },
                        modifier = Modifier,
                        colors = RadioButtonDefaults.colors(
                            selectedColor = AppTheme.colors.accent,
                            unselectedColor = AppTheme.colors.inactive,
                        ),
                    )
                }
                // Separators go between rows only; an item whose isLast flag is set gets none, so
                // the state must mark the final item for the card to end cleanly.
                if (!item.isLast) {
                    DividerBounty(
                        Modifier
                            .fillMaxWidth()
                            .padding(start = AppTheme.spacing.small)
                    )
                }
            }
        }
    }
}
