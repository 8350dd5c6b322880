/*
 * Shows a picker as one lazy-list item: a header row with a close icon, a centred title and a
 * balancing spacer, then a divider and a rounded block of selectable rows. State comes in through
 * render and sits in Compose snapshot state, so the item recomposes when it changes and draws
 * nothing while it is null. Input goes out the other way: the close icon pushes CloseClicked, and
 * each row or its radio button pushes ModeSelected with that row's id into the events delegate.
 */
package bellazo.picker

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
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.component.BlockLayout
import androidx.compose.ui.unit.DpSize
import app.bounty.error.DividerBounty
import app.component.RadioButton
import app.header.content.EventSinkFactory
import app.image.DrawIcon
import app.theme3.AppTheme
import androidx.compose.foundation.background
import app.ui.ext.testTag
import app.util.divided
import kotlinx.collections.immutable.ImmutableList as ItemList
import bellazo.picker.BellaZoPickerView.ViewState as FeatureState
import bellazo.picker.BellaZoPickerView.ViewState.Item as ErrorState
import bellazo.picker.BellaZoPickerView.BellaZoPickerEvent as ViewAction
import ui.RelayConsumer
import ui.createEventsDelegate

/**
 * The EventSinkFactory calls are forwarded to the same delegate object that receives every push
 * made below.
 */
internal class BellaZoPickerViewImpl(
    private val eventsDelegate: RelayConsumer<ViewAction> = createEventsDelegate()
) : BlockLayout, BellaZoPickerView, EventSinkFactory<ViewAction> by eventsDelegate {

    /**
     * Reads of this inside itemListView are tracked by Compose, so each render triggers
     * recomposition; it starts as null, and until the first render the item stays empty.
     */
    private var state: FeatureState? by mutableStateOf(null)

    /**
     * Only the reference is swapped here; the item redraws on a later recomposition, not during
     * this call.
     */
    override fun render(state: FeatureState) {
        this.state = state
    }

    /**
     * Adds exactly one item to the caller's list whatever the state; size and listState are not
     * read, and the modifier applies only to the outer column.
     */
    override fun itemListView(lazyListScope: LazyListScope, modifier: Modifier, size: DpSize, listState: LazyListState) {
        with(lazyListScope) {
            item {
                state?.also {
                    Column(modifier.fillMaxWidth()) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The ripple is unbounded so the feedback can spread past the 24dp
                            // icon, and the remembered interaction source lasts across
                            // recompositions.
                            DrawIcon(
                                modifier = Modifier
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = ripple(bounded = false),
                                        onClick = { eventsDelegate.push(ViewAction.CloseClicked) }
                                    )
                                    .padding(horizontal = AppTheme.dimens.spacing)
                                    .size(24.dp)
                                    .testTag("ic_close"),
                                icon = AppTheme.icons.close,
                                tint = AppTheme.colors.icon
                            )
                            // Weight 1f lets the title take all the width between the icon and the
                            // spacer.
                            Text(
                                text = it.title,
                                modifier = Modifier
                                    .testTag("segment_title")
                                    .weight(1f)
                                    .padding(horizontal = AppTheme.dimens.margin, vertical = AppTheme.dimens.spacing),
                                color = AppTheme.colors.text,
                                textAlign = TextAlign.Center,
                                style = AppTheme.typography.title
                            )
                            // Same width as the close icon, so the title stays centred
                            Spacer(Modifier.padding(AppTheme.dimens.spacing).size(24.dp))
                        }
                        DividerBounty(Modifier.fillMaxWidth())
                        // Selection is drawn only from each item's isSelected flag, so a tap shows
                        // up only after the owner calls render again.
                        FormatsBlock(it.items)
                    }
                }
            }
        }
    }

    @Composable
    private fun FormatsBlock(items: ItemList<ErrorState>) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.dimens.padding, vertical = AppTheme.dimens.spacing)
                .background(AppTheme.colors.surface, RoundedCornerShape(AppTheme.corners.block)),
        ) {
            // Each row's click lambda captures its own item, so a tap reports that row's id; three
            // items give row, divider, row, divider, row.
            items.divided(
                // A divider goes before every item except the first one
                { first, _ -> !first },
                { DividerBounty() }
            ) { item, _, _ ->
                Mode(item) { eventsDelegate.push(ViewAction.ModeSelected(item.id)) }
            }
        }
    }

    @Composable
    private fun Mode(feature: ErrorState, onClick: () -> Unit) {
        // The test tag comes from the id's name, so an id named Alpha gives "Alpha_radio_btn"; the
        // start padding is narrower than the other three sides.
        Row(
            modifier = Modifier
                .testTag(feature.id.name + "_radio_btn")
                .clickable(onClick = onClick)
                .padding(
                    start = AppTheme.dimens.spacing,
                    top = AppTheme.dimens.padding,
                    end = AppTheme.dimens.padding,
                    bottom = AppTheme.dimens.padding
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = feature.title,
                color = AppTheme.colors.text,
                style = AppTheme.typography.body
            )
            // The weighted spacer takes the free width, which pushes the radio button to the end
            // edge.
            Spacer(Modifier.weight(1f))
            // Tapping the radio button sends the same ModeSelected event as tapping the row, and
            // checked mirrors the state instead of keeping its own.
            RadioButton(
                modifier = Modifier,
                onCheckedChange = {
                    eventsDelegate.push(ViewAction.ModeSelected(feature.id))
                },
                checked = feature.isSelected
            )
        }
    }

    /**
     * Returns null for every input.
     */
    override fun toDp(value: Float): Dp? = null

}
