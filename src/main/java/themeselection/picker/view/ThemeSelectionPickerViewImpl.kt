/*
 * Draws a theme-mode picker as one lazy-list item in Compose, from a nullable view state that
 * callers replace through updateState. Taps on the close icon, a mode row or its radio button
 * become Actions, pushed through the events delegate to any consumer attached with subscribe. The
 * item stacks a header row (close icon, centred title, balancing spacer) and a divider, then
 * ModesBlock, which lists the modes on a rounded surface. Each Mode row shows a title, an optional
 * description and a radio button whose selected flag comes from the state, so selection only
 * changes on screen once a new state arrives.
 */
package themeselection.picker.view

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
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.bounty.error.DividerBounty
import kotlinx.collections.immutable.ImmutableList as StableList
import app.component.BlockLayout
import app.component.list.ItemList
import app.component.radio.AppRadioButton
import app.image.DrawIcon
import app.theme3.AppTheme
import app.ui.modifier.shapedBackground
import app.ui.ext.testTag
import ui.RelayConsumer
import ui.createEventsDelegate
import app.header.content.EventSinkFactory
import cancellation.Cancellable
import cancellation.Consumer
import themeselection.picker.view.ThemeSelectionPickerView.Action
import themeselection.picker.view.ThemeSelectionPickerView.ViewState
import androidx.compose.ui.unit.DpSize

/**
 * The delegate defaults to createEventsDelegate() but can be passed in, so one relay both receives
 * pushed actions and serves subscribe.
 */
internal class ThemeSelectionPickerViewImpl(
    private val eventsDelegate: RelayConsumer<ThemeSelectionPickerView.Action> = createEventsDelegate()
) : BlockLayout, ThemeSelectionPickerView, EventSinkFactory<ThemeSelectionPickerView.Action> {

    /**
     * Compose snapshot state, so the item that reads it recomposes whenever updateState assigns a
     * new value; it stays null until the first call.
     */
    private var state by mutableStateOf<ViewState?>(null)

    override fun updateState(state: ViewState) {
        this.state = state
    }

    /**
     * The returned Cancellable comes straight from the delegate, so ending a subscription is
     * handled there.
     */
    override fun subscribe(consumer: Consumer<ThemeSelectionPickerView.Action>): Cancellable =
        eventsDelegate.subscribe(consumer)

    /**
     * Returns null for any defaultSpacing, ignoring the argument.
     */
    override fun itemSpacing(defaultSpacing: Dp): Dp? = null

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        // Header, divider and modes are emitted inside one item, so the list sees them as a single
        // entry.
        lazyListScope.item {
            // Nothing is shown until the first state arrives
            val currentState = state ?: return@item
            Column(modifier = modifier.fillMaxWidth()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The interaction source is remembered so it survives recomposition, and the
                    // unbounded ripple can spread past the 24dp icon bounds.
                    DrawIcon(
                        modifier = Modifier
                            .padding(AppTheme.dimens.medium)
                            .size(24.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = ripple(bounded = false),
                                onClick = {
                                    eventsDelegate.push(Action.CloseClicked)
                                }
                            )
                            .testTag("ic_close"),
                        icon = AppTheme.icons.close,
                        tint = AppTheme.colors.iconTint
                    )
                    // weight(1f) gives the title all width left between the icon and the spacer,
                    // and since both sides take 24dp plus medium padding, centred text sits at the
                    // row's midpoint.
                    Text(
                        text = currentState.title,
                        modifier = Modifier
                            .testTag("segment_title")
                            .weight(1f)
                            .padding(
                                horizontal = AppTheme.dimens.default,
                                vertical = AppTheme.dimens.medium
                            ),
                        color = AppTheme.colors.onItemTint,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.title
                    )
                    // Mirrors the close icon so the title stays centered
                    Spacer(
                        modifier = Modifier
                            .padding(AppTheme.dimens.medium)
                            .size(24.dp)
                    )
                }
                DividerBounty(modifier = Modifier.fillMaxWidth())
                // Modes arrive as a kotlinx ImmutableList (aliased StableList), which Compose can
                // treat as stable when skipping recomposition.
                ModesBlock(currentState.modes)
            }
        }
    }

    @Composable
    private fun ModesBlock(modes: StableList<ViewState.Mode>) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AppTheme.dimens.medium)
                .shapedBackground(
                    AppTheme.colors.surface,
                    RoundedCornerShape(AppTheme.radii.medium)
                )
        ) {
            // The divider condition is !isFirst, so with three modes it is false for the first and
            // true for the second and third.
            ItemList(
                modes,
                { isFirst, _ -> !isFirst },
                { DividerBounty(modifier = Modifier.fillMaxWidth()) }
            ) { mode, _, _ ->
                Mode(
                    mode = mode,
                    onClick = {
                        eventsDelegate.push(Action.ModeSelected(mode.id))
                    }
                )
            }
        }
    }

    @Composable
    private fun Mode(
        mode: ViewState.Mode,
        onClick: () -> Unit,
    ) {
        // The test tag is built from the id, so a mode with id "dark" gets "dark_radio_btn";
        // tapping the row and tapping the radio button both push the same ModeSelected(mode.id).
        Row(
            modifier = Modifier
                .testTag("${mode.id}_radio_btn")
                .clickable { onClick() }
                .padding(
                    start = AppTheme.dimens.medium,
                    top = AppTheme.dimens.smallMid,
                    end = AppTheme.dimens.smallMid,
                    bottom = AppTheme.dimens.smallMid
                )
        ) {
            Column(modifier = Modifier.align(Alignment.CenterVertically)) {
                Text(
                    text = mode.title,
                    color = AppTheme.colors.onItemTint,
                    style = AppTheme.typography.title
                )
                // A null description leaves the row with only its title line.
                mode.description?.let { subtitle ->
                    Text(
                        text = subtitle,
                        color = AppTheme.colors.onItemTintSec,
                        style = AppTheme.typography.body
                    )
                }
            }
            // The weighted spacer takes the free width, pushing the radio button to the row's end
            // whatever the text length.
            Spacer(modifier = Modifier.weight(1f))
            // Clicking here does not flip selected itself; the radio follows mode.isSelected from
            // the next state.
            AppRadioButton(
                modifier = Modifier,
                onClick = {
                    eventsDelegate.push(Action.ModeSelected(mode.id))
                },
                selected = mode.isSelected
            )
        }
    }
}
