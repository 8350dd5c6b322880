/*
 * Renders a bottom-sheet picker in Compose: a header with a close icon and a centered title, a
 * divider, then a rounded card of selectable rows. render stores the latest ViewState in
 * Compose-observed state, so the lazy item added by itemListView recomposes whenever render is
 * called, and it draws nothing until the first call. Taps on the close icon, a row or its radio
 * button are pushed as UserAction values into eventsDelegate. subscribe hands consumers to that
 * same delegate, so subscribers receive exactly what the UI emits. Selection is not changed
 * locally; a row shows as selected only when a later ViewState marks it so.
 */
package bottomsheet.picker2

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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.bounty.error.DividerBounty
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.image.ImageBounty
import app.theme3.AppTheme
import app.ui.ext.testTag
import app.ui.modifier.shapedBackground
import bottomsheet.picker2.BottomSheetPickerRegularContract.UserAction
import bottomsheet.picker2.BottomSheetPickerRegularContract.ViewState
import cancellation.Cancellable
import cancellation.Consumer
import ui.EventsDelegateFactory
import ui.RelayConsumer
import androidx.compose.ui.unit.DpSize

/**
 * The event relay defaults to one made by EventsDelegateFactory.create(), and a caller may pass
 * its own; both the pushes and subscribe go through this single instance.
 */
class BottomSheetPickerRegularViewImplV2(
    private val eventsDelegate: RelayConsumer<BottomSheetPickerRegularContract.UserAction> = EventsDelegateFactory.create()
) : BlockLayout,
    BottomSheetPickerRegularContract,
    EventSinkFactory<BottomSheetPickerRegularContract.UserAction> {

    /**
     * Backed by mutableStateOf, so composables that read it recompose when it changes; null means
     * no state has been rendered yet.
     */
    private var state: ViewState? by mutableStateOf(null)

    /**
     * Replaces the whole state at once, so the latest call wins and each call must carry the full
     * title and item list.
     */
    override fun render(state: ViewState) {
        this.state = state
    }

    /**
     * Returns null for every screenHeight.
     */
    override fun toDp(screenHeight: Float): Dp? = null

    /**
     * Adds exactly one item to lazyListScope; size and listState are accepted but not read here.
     */
    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        lazyListScope.item {
            // Nothing is shown until a state has been rendered.
            val viewState = state ?: return@item
            ConstraintLayout(
                modifier = modifier.fillMaxWidth()
            ) {
                // The three references stack vertically: the header sits at the parent's top, the
                // divider below the header, and the content below the divider.
                val (header, divider, content) = createRefs()

                Row(
                    modifier = Modifier.constrainAs(header) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                    },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The interaction source is remembered so it survives recomposition, and the
                    // unbounded ripple may draw beyond the 24dp icon; a tap pushes
                    // CloseClickedAction.
                    ImageBounty(
                        icon = AppTheme.icons.close,
                        tintColor = AppTheme.colors.iconPrimary,
                        modifier = Modifier
                            .padding(AppTheme.spacing.small)
                            .size(24.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = ripple(bounded = false),
                                onClick = { eventsDelegate.push(UserAction.CloseClickedAction) }
                            )
                            .testTag("close_icon")
                    )
                    // weight(1f) gives the title all width left between the icon and the balancing
                    // spacer, so centered text lines up with the sheet's middle.
                    Text(
                        modifier = Modifier
                            .testTag("picker_title")
                            .weight(1f)
                            .padding(
                                horizontal = AppTheme.spacing.medium,
                                vertical = AppTheme.spacing.small
                            ),
                        text = viewState.title,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.title
                    )
                    // Balances the close icon so the title stays centered.
                    Spacer(
                        modifier = Modifier
                            .padding(AppTheme.spacing.small)
                            .size(24.dp)
                    )
                }

                DividerBounty(
                    modifier = Modifier
                        .fillMaxWidth()
                        .constrainAs(divider) {
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            top.linkTo(header.bottom)
                        }
                )

                // Fills the content reference and anchors it under the divider.
                StageSwitcher(
                    reference = content,
                    topReference = divider,
                    viewState = viewState
                )
            }
        }
    }

    /**
     * Declared as a ConstraintLayoutScope extension so it can call constrainAs on references
     * created by the caller.
     */
    @Composable
    private fun ConstraintLayoutScope.StageSwitcher(
        reference: ConstrainedLayoutReference,
        topReference: ConstrainedLayoutReference,
        viewState: ViewState
    ) {
        // The constraint is applied first, then padding, then shapedBackground, so the rounded
        // surface is inset by medium spacing from the column's constrained edges.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(reference) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(topReference.bottom)
                }
                .padding(AppTheme.spacing.medium)
                .shapedBackground(
                    AppTheme.colors.surface,
                    RoundedCornerShape(AppTheme.radii.large)
                )
        ) {
            // Emits one row per item in list order; an empty list leaves only the padded, rounded
            // background with no rows.
            for (option in viewState.items) {
                // The test tag joins the id and a suffix, so an item with id "a" is tagged
                // "a_radio_btn"; duplicate ids produce duplicate tags and identical events.
                Row(
                    modifier = Modifier
                        .testTag(option.id + "_radio_btn")
                        .clickable {
                            // clickable comes before padding, so the padded area is also tappable;
                            // tapping the row or the radio button pushes the same
                            // ItemSelectedAction carrying option.id.
                            eventsDelegate.push(
                                UserAction.ItemSelectedAction(
                                    id = option.id
                                )
                            )
                        }
                        .padding(
                            vertical = AppTheme.spacing.medium,
                            horizontal = AppTheme.spacing.medium
                        )
                ) {
                    Text(
                        modifier = Modifier.align(Alignment.CenterVertically),
                        text = option.name,
                        style = AppTheme.typography.body,
                        color = AppTheme.colors.textPrimary
                    )
                    // Takes all free width so the radio button sits at the row's end.
                    Spacer(modifier = Modifier.weight(1f))
                    RadioButton(
                        selected = option.isSelected,
                        colors = RadioButtonDefaults.colors(
                            selectedColor = AppTheme.colors.accent,
                            unselectedColor = AppTheme.colors.iconSecondary
                        ),
                        onClick = {
                            eventsDelegate.push(
                                UserAction.ItemSelectedAction(
                                    id = option.id
                                )
                            )
                        },
                        modifier = Modifier
                    )
                }
                // Separators depend on the isLast flag, not on the index: every row not flagged
                // gets a divider after it, so if no item is flagged, the final row also gets one.
                if (!option.isLast) {
                    DividerBounty(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = AppTheme.spacing.small)
                    )
                }
            }
        }
    }

    /**
     * Delegates to the shared relay; the returned Cancellable ends delivery to that consumer.
     */
    override fun subscribe(consumer: Consumer<UserAction>): Cancellable = eventsDelegate.subscribe(consumer)
}
