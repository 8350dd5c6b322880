/*
 * Shows a bonus picker as a single lazy-list row and reports taps on it as actions. The view state
 * is held in a Compose mutable state that starts as null, and setState replaces it. itemListView
 * adds one list item that reads this state while composing, so a later setState recomposes that
 * item. A tap pushes an intent into the events delegate, and subscribe hands consumers to that
 * same delegate, so subscribers receive every click.
 */
package pm.tech.block.integrated.signup.bonus_picker

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cancellation.Cancellable
import cancellation.Consumer
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.ui.modifier.shapedBackground
import app.image.DrawIcon
import app.image.ImageBounty
import app.image.ImageSource
import app.ui.ext.testTag
import app.theme3.AppTheme
import ui.EventsDelegateFactory
import ui.RelayConsumer
import androidx.compose.ui.unit.DpSize

/**
 * The events delegate comes from EventsDelegateFactory unless another RelayConsumer is passed in.
 * The same instance both receives pushed intents and serves subscribe.
 */
class BonusPickerViewImpl internal constructor(
    private val eventsDelegate: RelayConsumer<BonusPickerContract.Action> = EventsDelegateFactory.create()
) : EventSinkFactory<BonusPickerContract.Action>,
    BonusPickerContract,
    BlockLayout {

    /**
     * Holds null until the first setState call, so the item draws nothing before then. Because
     * this is a Compose state, writing it makes any composition that read it recompose.
     */
    private val state: MutableState<BonusPickerContract.BonusPickerViewState?> =
        mutableStateOf(null)

    private fun getState(): BonusPickerContract.BonusPickerViewState? =
        this.state.value

    private fun storeState(viewState: BonusPickerContract.BonusPickerViewState) {
        this.state.value = viewState
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        lazyListScope.item {
            // The state is read inside the item's composable content, so the read is tracked and a
            // new setState redraws this item. A read made outside the lambda would run only once,
            // when itemListView is called.
            when (val viewState = getState()) {
                is BonusPickerContract.BonusPickerViewState.BonusPickerViewStateContent -> {
                    Bonus(
                        modifier = Modifier
                            .padding(top = AppTheme.dimens.innerSpacing)
                            .padding(horizontal = AppTheme.dimens.innerSpacing),
                        title = viewState.title,
                        description = viewState.description,
                        leadingIcon = viewState.leadingIcon,
                        displayChevron = viewState.displayChevron
                    ) {
                        // Each tap sends the same intent with no data about the bonus. Only the
                        // fact of the click reaches subscribers.
                        eventsDelegate.push(BonusPickerContract.BonusPickerIntent.BonusPickerIntentNone)
                    }
                }
                // Empty and null states still add an item slot to the list, but that slot emits no
                // content.
                BonusPickerContract.BonusPickerViewState.BonusPickerViewStateEmpty -> return@item
                null -> return@item
            }
        }
    }

    override fun setState(state: BonusPickerContract.BonusPickerViewState) {
        this.storeState(state)
    }

    /**
     * Consumers are forwarded to the delegate unchanged. The returned Cancellable comes straight
     * from the delegate.
     */
    override fun subscribe(consumer: Consumer<BonusPickerContract.Action>): Cancellable {
        return eventsDelegate.subscribe(consumer)
    }

    /**
     * Returns null for every input, and maxPixels is not used.
     */
    override fun toDp(maxPixels: Float): Dp? {
        return null
    }

    @Composable
    private fun Bonus(
        modifier: Modifier,
        title: String,
        description: String?,
        leadingIcon: ImageSource,
        displayChevron: Boolean,
        onItemClick: () -> Unit
    ) {
        // The row has a fixed height of 56dp. The clickable modifier covers the whole row,
        // including the icon and the chevron area.
        Row(
            modifier
                .testTag("bonus_picker_container")
                .fillMaxWidth()
                .height(56.dp)
                .shapedBackground(
                    AppTheme.colors.surfaceColor,
                    RoundedCornerShape(AppTheme.shapes.cornerShape)
                )
                .clickable(onClick = { onItemClick() }),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ImageBounty(
                modifier = Modifier.testTag("bonus_picker_leading_icon")
                    .padding(start = AppTheme.dimens.startSpacing, end = AppTheme.dimens.innerSpacing).size(40.dp),
                source = leadingIcon
            )
            // weight(1f) gives the text column all width left over after the icon and the trailing
            // element. This keeps the chevron or spacer pinned to the end of the row.
            Column(
                modifier = Modifier.weight(1f).padding(vertical = AppTheme.dimens.startSpacing),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.textSpacing),
                horizontalAlignment = Alignment.Start
            ) {

                Text(
                    text = title,
                    modifier = Modifier.testTag("bonus_picker_title"),
                    color = AppTheme.colors.titleColor,
                    style = AppTheme.typography.titleStyle
                )

                // When description is null, only the title is shown. The column keeps its vertical
                // padding in both cases.
                if (description != null) {
                    Text(
                        text = description,
                        modifier = Modifier.testTag("bonus_picker_description"),
                        color = AppTheme.colors.descriptionColor,
                        style = AppTheme.typography.descriptionStyle
                    )
                }
            }

            if (displayChevron) {
                DrawIcon(
                    modifier = Modifier.testTag("bonus_picker_trailing_icon")
                        .padding(start = AppTheme.dimens.startSpacing, end = AppTheme.dimens.innerSpacing).size(24.dp),
                    icon = AppTheme.icons.chevronIcon,
                    tint = AppTheme.colors.iconTint
                )
            } else {
                // Without a chevron, this leaves a startSpacing gap at the end, so the text does
                // not run into the row's edge.
                Spacer(Modifier.width(AppTheme.dimens.startSpacing))
            }
        }
    }
}
