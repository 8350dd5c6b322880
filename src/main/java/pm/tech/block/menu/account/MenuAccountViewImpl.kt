/*
 * Shows an account menu as rows in a lazy list and turns taps on those rows into Action events.
 * render stores the latest view state, and itemListView reads it to add one row per item, using a
 * balance layout or a default layout. Both layouts share Content, which draws the card shape,
 * spacing and dividers. Clicks are pushed into eventsDelegate, and subscribe hands that stream to
 * consumers. Until render has been called the state is null, and itemListView adds nothing.
 */
package pm.tech.block.menu.account

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.bounty.error.DividerBounty
import app.image.ImageBounty
import app.image.ImageSource
import app.theme3.AppTheme
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.ui.ext.testTag
import app.ui.modifier.shapedBackground
import bounty.button.ButtonLowBountyForEntity
import cancellation.Cancellable
import cancellation.Consumer
import pm.tech.block.menu.account.MenuAccountView.Action
import pm.tech.block.menu.account.MenuAccountView.ViewState as MenuAccountViewState
import pm.tech.block.menu.account.MenuAccountView.ViewState.ListItem as MenuAccountListItem
import pm.tech.block.menu.account.MenuAccountView.ViewState.ListItem.Balance as BalanceListItem
import pm.tech.block.menu.account.MenuAccountView.ViewState.ListItem.Default as DefaultListItem
import pm.tech.block.menu.account.MenuAccountView.ViewState.ListItem.Default.DefaultItemType
import ui.EventsDelegateFactory
import ui.RelayConsumer
import androidx.compose.ui.unit.DpSize

/**
 * The same eventsDelegate takes pushes from every click handler and hands out the subscriptions,
 * so listeners receive only actions from this view's rows. Each instance gets its own relay from
 * the factory unless one is passed in.
 */
internal class MenuAccountViewImpl(
    private val eventsDelegate: RelayConsumer<MenuAccountView.Action> = EventsDelegateFactory.create()
): BlockLayout, MenuAccountView, EventSinkFactory<MenuAccountView.Action> {

    /**
     * Kept in Compose mutable state, so composables that read it recompose when render replaces
     * it. It is null until the first render call.
     */
    private var state by mutableStateOf<MenuAccountViewState?>(null)

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
        // Copies the field into a local value, so the row lambdas below read one fixed snapshot of
        // items for this call.
        val state = state ?: return

        // Rows are added by count and looked up by index with no keys, so each list entry is
        // identified only by its position.
        lazyListScope.items(state.items.size) { index ->
            val item = state.items[index]

            when(item) {
                is BalanceListItem -> BalanceItem(item)
                is DefaultListItem -> DefaultItem(item)
            }
        }

        // Adds one entry with no content after the rows, so the list gets this extra entry even
        // when items is empty.
        lazyListScope.item {}
    }

    @Composable
    private fun BalanceItem(
        item: BalanceListItem,
    ) {
        // A tap on the deposit button pushes DepositAction, while a tap anywhere else on the row
        // pushes BalanceAction through dispatchBalanceClick.
        Content(
            modifier = Modifier
                .testTag("balance_button"),
            leadingIcon = item.leadingIcon,
            item = item,
            leadingContent = {
                Column(
                    modifier = Modifier
                        .padding(horizontal = AppTheme.spacing.medium)
                        .align(Alignment.CenterVertically),
                ) {
                    // The title is cut to one line with an ellipsis. The balance text below it has
                    // no line limit.
                    Text(
                        text = item.title,
                        color = AppTheme.colors.textPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.typography.body,
                    )
                    Text(
                        text = item.availableBalance,
                        modifier = Modifier
                            .testTag("balance_text"),
                        color = AppTheme.colors.textSecondary,
                        style = AppTheme.typography.caption,
                    )
                }
            },
            trailingContent = {
                ButtonLowBountyForEntity(
                    modifier = Modifier
                        .testTag("deposit_button")
                        .padding(
                            end = AppTheme.spacing.small,
                            top = AppTheme.spacing.medium,
                            bottom = AppTheme.spacing.medium
                        )
                        .align(Alignment.CenterVertically),
                    buttonEntity = item.depositButton,
                    onClick = { eventsDelegate.push(Action.DepositAction) }
                )
            },
            onClick = ::dispatchBalanceClick
        )
    }

    @Composable
    private fun DefaultItem(
        item: DefaultListItem
    ) {
        // The test tag and the pushed action both come from item.type, so a new DefaultItemType
        // needs a branch here and in dispatchDefaultItemClick.
        Content(
            modifier = Modifier
                .testTag(
                    when(item.type) {
                        DefaultItemType.AUTH -> "auth_button"
                        DefaultItemType.ACCOUNT -> "account_button"
                    }
                ),
            leadingIcon = item.leadingIcon,
            item = item,
            leadingContent = {
                Text(
                    modifier = Modifier
                        .padding(horizontal = AppTheme.spacing.medium)
                        .weight(1f)
                        .align(Alignment.CenterVertically),
                    color = AppTheme.colors.textSecondary,
                    text = item.title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.caption
                )
            },
            trailingContent = {
                ImageBounty(
                    modifier = Modifier
                        .padding(
                            end = AppTheme.spacing.small,
                            top = AppTheme.spacing.tiny,
                            bottom = AppTheme.spacing.tiny
                        ),
                    source = item.trailingIcon
                )
            },
            onClick = { dispatchDefaultItemClick(item) }
        )
    }

    /**
     * Builds the shared card row: an optional icon, the caller's leading content stretched across
     * the free width, then the trailing content. Consecutive items join into one card with rounded
     * ends.
     */
    @Composable
    private fun Content(
        modifier: Modifier = Modifier,
        leadingIcon: ImageSource?,
        item: MenuAccountListItem,
        leadingContent: @Composable RowScope.() -> Unit,
        trailingContent: @Composable RowScope.() -> Unit,
        onClick: () -> Unit = {}
    ) {
        // Only the first item rounds its top corners and only the last rounds its bottom ones. A
        // single item that is both first and last gets four large corners, and middle items stay
        // square so they join up.
        val cornersRadius = if (item.isFirst) AppTheme.radius.large else 0.dp
        val bottomCornerRadius = if (item.isLast) AppTheme.radius.large else 0.dp
        // Modifier order matters here. The outer padding comes before the background, so the tiny
        // side inset and the large top gap above the first item stay outside the card. Clickable
        // comes after the shaped background, so the tap area matches the card. The inner padding
        // sets end and bottom to zero, so the trailing content reaches the right edge and the
        // divider sits at the bottom.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(
                    start = AppTheme.spacing.tiny,
                    end = AppTheme.spacing.tiny,
                    top = if (item.isFirst) AppTheme.spacing.large else 0.dp
                )
                .shapedBackground(
                    color = AppTheme.colors.surface,
                    shape = RoundedCornerShape(
                        topStart = cornersRadius,
                        topEnd = cornersRadius,
                        bottomStart = bottomCornerRadius,
                        bottomEnd = bottomCornerRadius
                    )
                )
                .clickable(onClick = onClick)
                .padding(
                    start = AppTheme.spacing.medium,
                    end = 0.dp,
                    top = AppTheme.spacing.medium,
                    bottom = 0.dp
                )
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
            ) {
                // The icon slot is drawn only when an icon is given and always measures 24dp plus
                // medium padding. Without an icon, the leading content starts right at the card's
                // padding.
                leadingIcon?.let {
                    ImageBounty(
                        modifier = Modifier
                            .padding(AppTheme.spacing.medium)
                            .size(24.dp)
                            .align(Alignment.CenterVertically),
                        source = leadingIcon
                    )
                }
                // Giving the leading content weight 1 lets it take all remaining width, which
                // pushes the trailing content to the end of the row.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically)
                ) {
                    leadingContent()
                }
                trailingContent()
            }
            Spacer(modifier = Modifier.height(AppTheme.spacing.medium))
            // Every item but the last ends with a divider, so no line is drawn under the card's
            // rounded bottom.
            if (!item.isLast) {
                DividerBounty(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = AppTheme.spacing.small),
                )
            }
        }
    }

    private fun dispatchBalanceClick() {
        eventsDelegate.push(Action.BalanceAction)
    }

    private fun dispatchDefaultItemClick(item: DefaultListItem) {
        when(item.type) {
            // An AUTH item maps to ConfigAction, not to an auth-named action, and an ACCOUNT item
            // maps to AccountAction.
            DefaultItemType.AUTH -> eventsDelegate.push(Action.ConfigAction)
            DefaultItemType.ACCOUNT -> eventsDelegate.push(Action.AccountAction)
        }
    }

    override fun render(state: MenuAccountViewState) {
        // Assigning to the state field makes composables that read it recompose. itemListView
        // picks up the new items the next time it is called.
        this.state = state
    }

    /**
     * Events pass straight through to the relay. Cancelling the returned Cancellable ends that
     * consumer's subscription.
     */
    override fun subscribe(consumer: Consumer<MenuAccountView.Action>): Cancellable = eventsDelegate.subscribe(consumer)
}
