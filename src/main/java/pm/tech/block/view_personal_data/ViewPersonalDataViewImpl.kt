/*
 * Renders the personal data block into a lazy list and turns taps into events. A presenter pushes
 * a view state through render, which stores it in Compose state. itemListView reads that state and
 * adds list items for the error or processing case, or nothing before the first render. The
 * processing case draws groups of account-info and action rows as rounded cards. Each tap
 * dispatches an event through one shared delegate, and subscribe hands listeners that same
 * delegate's stream.
 */
package pm.tech.block.view_personal_data

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.component.BlockLayout as LazyListBlockView
import bounty.button.ButtonBounty as AppButton
import app.bounty.error.GenericErrorView as ErrorContent
import app.bounty.error.shimmer
import cancellation.Cancellable
import cancellation.Consumer
import app.image.DrawIcon as ColoredIcon
import app.image.ImageBounty as IconImage
import lists.SeparatedList
import androidx.compose.foundation.background
import pm.tech.block.view_personal_data.PersonalDataBlock2.ViewState.Processing as ProcessingState
import pm.tech.block.view_personal_data.PersonalDataBlock2 as EventsFeature
import app.ui.ext.testTag
import app.theme3.AppTheme
import ui.ViewEvents
import ui.viewEvents
import androidx.compose.ui.unit.DpSize

/**
 * Acts as both the list block layout and the feature's view, so one object receives state from
 * render and emits events that subscribe exposes; the delegate is created per instance unless one
 * is passed in.
 */
internal class ViewPersonalDataViewImpl(
    private val eventsDelegate: ViewEvents<EventsFeature.Event> = viewEvents(),
) : LazyListBlockView,
    EventsFeature {

    /**
     * Held in Compose snapshot state so that reads made while building the list are observed and a
     * later render call can refresh them; it stays null until render is first called.
     */
    private var state by mutableStateOf<EventsFeature.ViewState?>(null)

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
        // The local copy lets the `when` branches smart-cast, which a delegated var property
        // cannot.
        when (val state = state) {
            is EventsFeature.ViewState.Error -> lazyListScope.errorState(state)
            is ProcessingState -> lazyListScope.processingState(state)
            // No state yet, so the block adds no items at all.
            null -> Unit
        }
    }

    /**
     * Adds exactly one list item holding the generic error view, with padding only at the top.
     */
    private fun LazyListScope.errorState(state: EventsFeature.ViewState.Error) {
        item {
            // The retry button sends RetryButtonClicked without any payload, so the listener must
            // know what to reload.
            ErrorContent(
                modifier = Modifier.padding(top = AppTheme.dimens.small),
                title = state.title,
                message = state.message,
                button = state.button,
                onButtonClick = { eventsDelegate.dispatch(EventsFeature.Event.RetryButtonClicked) },
            )
        }
    }

    /**
     * Puts the whole grouped content into a single lazy item, so the groups are not recycled
     * individually.
     */
    private fun LazyListScope.processingState(state: ProcessingState) {
        item {
            Spacer(Modifier.height(AppTheme.dimens.small))
            // The predicate returns true for every group except the first, and the separator is a
            // 16 dp gap. Each group becomes a full-width card with horizontal padding.
            SeparatedList(state.items, { isFirst, _ -> !isFirst }, { Spacer(Modifier.height(16.dp)) }) { group, _, _ ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = AppTheme.dimens.large)
                        .background(AppTheme.colors.cardBackground, RoundedCornerShape(AppTheme.radii.medium)),
                ) {
                    // Inside a card the same first-element rule applies, with a divider as the
                    // separator between rows.
                    SeparatedList(group, { isFirst, _ -> !isFirst }, { HorizontalDivider() }) { item, _, _ ->
                        when (item) {
                            is ProcessingState.AccountInfoItem -> AccountInfoItem(item)
                            is ProcessingState.ActionItem -> ActionItem(item)
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws one account-info row: label, optional hint badge, value and optional copy icon. The
     * whole row is clickable only while the value reports isLoaded.
     */
    @Composable
    private fun AccountInfoItem(item: ProcessingState.AccountInfoItem) {
        Row(
            modifier = Modifier
                .testTag(item.id, "row")
                .fillMaxWidth()
                .defaultMinSize(minHeight = 56.dp)
                .clickable(enabled = item.value.isLoaded) {
                    // Carries item.id, so listeners match the click to the row by id.
                    eventsDelegate.dispatch(EventsFeature.Event.AccountInfoClicked(item.id))
                },
        ) {
            AccountInfoItemColumn(
                modifier = Modifier.align(Alignment.CenterVertically),
                item = item,
            ) {
                // Keyed on the label, so the remembered state is rebuilt whenever the label
                // changes and the badge always shows the current one.
                val hint by remember(item.value.label) { mutableStateOf(item.value.label) }
                hint?.let {
                    // The weight takes the remaining width of the label row, which pushes the
                    // badge to its end.
                    Spacer(Modifier.weight(1f))
                    Text(
                        text = it,
                        modifier = Modifier
                            .padding(start = AppTheme.dimens.small)
                            .background(AppTheme.colors.badgeBackground, RoundedCornerShape(AppTheme.radii.small))
                            .padding(horizontal = AppTheme.dimens.small, vertical = AppTheme.dimens.tiny),
                        color = AppTheme.colors.textSecondary,
                        style = AppTheme.typography.caption,
                    )
                }
            }
            // Fills the width left after the text column, so the copy icon sits at the row's far
            // end.
            Spacer(Modifier.weight(1f))
            if (item.value.canCopy) {
                // The icon is shown only when canCopy is true. It has its own interaction source
                // and an unbounded ripple, so its click and feedback stay separate from the row's.
                ColoredIcon(
                    Modifier
                        .align(Alignment.CenterVertically)
                        .testTag(item.id, "copy_icon")
                        .padding(horizontal = AppTheme.dimens.medium, vertical = AppTheme.dimens.large)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false),
                        ) {
                            eventsDelegate.dispatch(EventsFeature.Event.CopyClicked(item.id))
                        },
                    AppTheme.icons.copy,
                    AppTheme.colors.iconTint,
                )
            }
        }
    }

    /**
     * Chooses between the disabled and the enabled layout for the row's text and wraps it in the
     * shared padding.
     */
    @Composable
    private fun AccountInfoItemColumn(
        modifier: Modifier = Modifier,
        item: ProcessingState.AccountInfoItem,
        content: @Composable RowScope.() -> Unit,
    ) {
        Column(
            modifier = modifier.padding(horizontal = AppTheme.dimens.medium, vertical = AppTheme.dimens.small),
        ) {
            // Read into a local so that the `is` check can smart-cast it and `text` can be
            // reached.
            val value = item.value
            // A loaded value without details is shown as disabled
            if (value is ProcessingState.AccountInfoItem.AccountInfoValue.Loaded && value.text == null) {
                // In this case only the label and the hint content are drawn; no value,
                // placeholder or button follows.
                AccountInfoContentDisabled(
                    item = item,
                    content = content,
                )
            } else {
                AccountInfoContentEnabled(
                    item = item,
                    content = content,
                )
            }
        }
    }

    /**
     * Shows just the label in secondary colour with body style, cut to one line with an ellipsis.
     */
    @Composable
    private fun AccountInfoContentDisabled(
        modifier: Modifier = Modifier,
        item: ProcessingState.AccountInfoItem,
        content: @Composable RowScope.() -> Unit,
    ) {
        Row(modifier = modifier) {
            Text(
                text = item.label,
                modifier = Modifier
                    .defaultMinSize(minHeight = 16.dp)
                    .testTag(item.id, "disabled_label"),
                color = AppTheme.colors.textSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.body,
            )
            // The hint content runs in this Row's scope, so its weighted spacer works here.
            content()
        }
    }

    /**
     * Stacks the label row, then either the value text or a shimmer bar, then an optional button,
     * inside the caller's Column.
     */
    @Composable
    private fun AccountInfoContentEnabled(
        modifier: Modifier = Modifier,
        item: ProcessingState.AccountInfoItem,
        content: @Composable RowScope.() -> Unit,
    ) {
        Row(modifier = modifier) {
            Text(
                text = item.label,
                modifier = Modifier
                    .defaultMinSize(minHeight = 16.dp)
                    .testTag(item.id, "enabled_label"),
                color = AppTheme.colors.textLabel,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.label,
            )
            content()
        }
        // Emitted outside the Row, so it and the following parts stack vertically in the enclosing
        // Column.
        Spacer(Modifier.height(AppTheme.dimens.extraSmall))
        val text = item.value.displayText
        // When displayText is null, a bar 16 dp tall and 0.64 of the available width is drawn
        // instead; for example, 300 dp of width gives a 192 dp bar.
        if (text == null) {
            // Placeholder while the value is not available
            Spacer(
                Modifier
                    .shimmer()
                    .height(16.dp)
                    .fillMaxWidth(0.64f)
                    .background(AppTheme.colors.shimmer, RoundedCornerShape(AppTheme.radii.medium)),
            )
        } else {
            Text(
                text = text,
                modifier = Modifier
                    .defaultMinSize(minHeight = 16.dp)
                    .testTag(item.id, "value"),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body,
            )
        }
        // The confirm button is shown only when the value supplies one. Its click sends
        // ConfirmClicked with the row's id.
        val button = item.value.button
        if (button != null) {
            Spacer(Modifier.height(AppTheme.dimens.small))
            AppButton(
                Modifier,
                { eventsDelegate.dispatch(EventsFeature.Event.ConfirmClicked(item.id)) },
                button,
            )
        }
    }

    /**
     * Draws an action row that is always clickable, unlike account rows. Its test tags use
     * item.testTag rather than an id.
     */
    @Composable
    private fun ActionItem(item: ProcessingState.ActionItem) {
        Row(
            modifier = Modifier
                .testTag(item.testTag, "row")
                .fillMaxWidth()
                .defaultMinSize(minHeight = 56.dp)
                .clickable {
                    // Sends the item's action value itself, not an id, so the listener acts on it
                    // directly.
                    eventsDelegate.dispatch(EventsFeature.Event.ActionItemClicked(item.action))
                },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Without a leading icon, the title starts at the row's left edge with no padding.
            if (item.leadingIcon != null) {
                IconImage(
                    Modifier
                        .padding(AppTheme.dimens.medium)
                        .testTag(item.testTag, "icon"),
                    item.leadingIcon,
                )
            }
            Text(
                text = item.title,
                modifier = Modifier.testTag(item.testTag, "text"),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body,
            )
        }
    }

    /**
     * Only stores the state. Any visible change depends on list building reading it again through
     * Compose state.
     */
    override fun render(state: EventsFeature.ViewState) {
        this.state = state
    }

    /**
     * Forwards to the delegate, and the returned Cancellable ends that consumer's subscription.
     */
    override fun subscribe(consumer: Consumer<EventsFeature.Event>): Cancellable = eventsDelegate.subscribe(consumer)
}
