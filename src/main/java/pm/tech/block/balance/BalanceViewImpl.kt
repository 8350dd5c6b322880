/*
 * Draws a balance block inside a lazy list from the most recent state passed to render, and turns
 * taps into events for subscribers. render only stores the state in Compose snapshot state, and
 * itemListView reads it, so the single list item recomposes whenever a new state arrives. A
 * Placeholder state shows an info block, and a Ready state stacks a total, a divider, a group of
 * up to four account rows and the deposit and withdraw buttons. Tap handlers push events into the
 * events delegate, and subscribe hands consumers to that same delegate.
 */
package pm.tech.block.balance

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import buttons.PrimaryButton
import app.bounty.error.DividerBounty
import components.InfoBlock
import app.bounty.error.shimmer
import dimens.DpConverter
import events.EventConsumer
import events.EventSubscription
import list.ItemListView
import app.ui.ext.testTag
import app.theme3.AppTheme
import ui.EventsDelegate
import ui.createEventsDelegate

/**
 * The same delegate instance receives pushes from the click lambdas and registrations from
 * subscribe, so that is where events meet consumers.
 */
internal class BalanceViewImpl(
    private val eventsDelegate: EventsDelegate<BalanceView.Event> = createEventsDelegate()
) : BalanceView,
    DpConverter,
    ItemListView {

    /**
     * Held in mutableStateOf so reads inside the lazy item are tracked and a write from render
     * triggers recomposition. It stays null until the first render call.
     */
    private var state: BalanceView.State? by mutableStateOf(null)

    @Suppress("LongMethod")
    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        blocksTopPaddingDp: Long,
        listState: LazyListState
    ) {
        // A delegated var cannot be smart-cast, so it is copied into a local val that the when
        // below can narrow. Before the first render nothing is added to the scope at all.
        val state = this.state ?: return

        // The whole block is emitted as one lazy item, so it scrolls and recomposes as a single
        // unit rather than per row.
        lazyListScope.item {
            // The when covers each state subtype without an else, so adding a new State subtype
            // forces a branch here.
            when (state) {
                is BalanceView.State.Placeholder -> {
                    InfoBlock(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                top = AppTheme.spacing.blockTop
                            ),
                        iconUrl = state.iconUrl,
                        iconDescription = state.iconDescription,
                        value = state.value,
                        onClick = {
                            eventsDelegate.push(BalanceView.Event.PlaceholderClick)
                        }
                    )
                }
                is BalanceView.State.Ready -> {
                    // The total, divider, account group and buttons are emitted in this order and
                    // stack vertically in the item.
                    TotalItem(state.total)

                    DividerBounty(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                horizontal = AppTheme.spacing.dividerHorizontal
                            ),
                        color = AppTheme.colors.divider
                    )

                    AccountItem(state.accountGroup)

                    // The whole Ready state is passed because the button row reads both texts and
                    // decides from withdrawText whether a second button appears.
                    Buttons(
                        state,
                        onDepositClick = {
                            eventsDelegate.push(BalanceView.Event.DepositClick)
                        },
                        onWithdrawClick = {
                            eventsDelegate.push(BalanceView.Event.WithdrawClick)
                        }
                    )
                }
            }
        }
    }

    @Composable
    private fun TotalItem(item: BalanceView.State.Ready.Item) {
        // The tag takes the id only from a Loaded item and falls back to 0 otherwise, so Loaded
        // with id 7 gives "balance_7" while Loading or Empty gives "balance_0". For Empty the
        // column is still emitted but has no children.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.background)
                .testTag(
                    "balance_${(item as? BalanceView.State.Ready.Item.Loaded)?.id ?: 0}"
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            when (item) {
                is BalanceView.State.Ready.Item.Loaded -> TotalLoaded(item)
                is BalanceView.State.Ready.Item.Loading -> TotalLoading()
                BalanceView.State.Ready.Item.Empty -> Unit
            }
        }
    }

    @Composable
    private fun TotalLoaded(item: BalanceView.State.Ready.Item.Loaded) {
        // The title and value tags reuse the item id as a prefix, so id 7 yields "balance_7_title"
        // and "balance_7_value".
        Text(
            text = item.title,
            modifier = Modifier.testTag("balance_${item.id}_title"),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.caption
        )

        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(
                    AppTheme.spacing.titleValueGap
                )
        )

        Text(
            text = item.value,
            modifier = Modifier.testTag("balance_${item.id}_value"),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.headline
        )

        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(
                    AppTheme.spacing.contentGap
                )
        )
    }

    @Composable
    private fun TotalLoading() {
        // While loading, a fixed 106 by 22 dp shimmer box sits between two sectionGap spacers in
        // place of the title and value text.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(
                    AppTheme.spacing.sectionGap
                )
        )

        Surface(
            modifier = shimmer(
                Modifier
                    .size(
                        width = 106.dp,
                        height = 22.dp
                    )
            ),
            shape = RoundedCornerShape(AppTheme.corners.card),
            color = AppTheme.colors.surface,
            content = {}
        )

        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(
                    AppTheme.spacing.sectionGap
                )
        )
    }

    /**
     * Each row has a fixed height. The isFirst and isLast flags give a run of rows a rounded card
     * outline. With three visible rows, index 0 rounds only its top corners, index 2 only its
     * bottom corners, and index 1 none. A single row gets both flags and all four corners rounded.
     */
    @Composable
    private fun AccountInfoItem(
        item: BalanceView.State.Ready.Item,
        isFirst: Boolean = false,
        isLast: Boolean = false,
        index: Int
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(
                    AppTheme.spacing.rowHeight
                )
                .background(AppTheme.colors.background)
        ) {
            val radius = AppTheme.corners.card
            // Only the outer corners of the first and last rows are rounded
            val shape = RoundedCornerShape(
                topStart = if (isFirst) radius else 0.dp,
                topEnd = if (isFirst) radius else 0.dp,
                bottomEnd = if (isLast) radius else 0.dp,
                bottomStart = if (isLast) radius else 0.dp
            )

            // Padding comes before clip and background, so the rounded surface is inset
            // horizontally and the outer box background stays visible at the sides.
            Column(
                modifier = Modifier
                    .padding(
                        horizontal = AppTheme.spacing.itemHorizontal
                    )
                    .fillMaxSize()
                    .clip(shape)
                    .background(AppTheme.colors.surface)
            ) {
                // A divider at the top of every row except the first separates neighbouring rows.
                // It is inset from the start edge by sectionGap.
                if (!isFirst) {
                    DividerBounty(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = AppTheme.spacing.sectionGap
                            )
                    )
                }

                BalanceInfoItemContent(item, index)
            }
        }
    }

    @Composable
    private fun AccountItem(accountItem: BalanceView.State.Ready.AccountGroup) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.background)
        ) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(
                        AppTheme.spacing.sectionGap
                    )
            )

            // The group title is uppercased at render time, so the state can carry it in any case.
            Text(
                text = accountItem.title.uppercase(),
                modifier = Modifier
                    .padding(
                        horizontal = AppTheme.spacing.titleHorizontal
                    )
                    .testTag("balance_account_group_title"),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.caption
            )

            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(
                        AppTheme.spacing.contentGap
                    )
            )

            // Empty items are dropped before indexing, so index, isFirst and isLast refer only to
            // visible rows. If bonus is Empty, then balance, available and blocked get indices 0,
            // 1 and 2, and blocked is treated as last. run exposes lastIndex of the filtered list.
            listOf(
                accountItem.balance,
                accountItem.bonus,
                accountItem.available,
                accountItem.blocked
            )
                .filter { it !is BalanceView.State.Ready.Item.Empty }
                .run {
                    forEachIndexed { index, item ->
                        AccountInfoItem(
                            item = item,
                            isFirst = index == 0,
                            isLast = index == lastIndex,
                            index = index
                        )
                    }
                }
        }
    }

    @Composable
    private fun BalanceInfoItemContent(
        item: BalanceView.State.Ready.Item,
        index: Int
    ) {
        // The tag falls back to the row index for items that are not Loaded. A Loading item in the
        // second visible row is tagged "balance_1".
        Row(
            modifier = Modifier
                .padding(
                    horizontal = AppTheme.spacing.itemHorizontal
                )
                .fillMaxSize()
                .testTag(
                    "balance_${(item as? BalanceView.State.Ready.Item.Loaded)?.id ?: index}"
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Empty rows are already filtered out by AccountItem, but the when still needs that
            // branch to be exhaustive.
            when (item) {
                is BalanceView.State.Ready.Item.Loading -> LoadingItemContent(item)
                is BalanceView.State.Ready.Item.Loaded -> LoadedItemContent(item)
                BalanceView.State.Ready.Item.Empty -> Unit
            }
        }
    }

    @Composable
    private fun Buttons(
        readyState: BalanceView.State.Ready,
        onDepositClick: () -> Unit,
        onWithdrawClick: () -> Unit
    ) {
        // contentGap padding is applied on all sides around the buttons, after the background, so
        // the padding area shows the background colour.
        Row(
            modifier = Modifier
                .background(
                    color = AppTheme.colors.background
                )
                .padding(
                    AppTheme.spacing.contentGap
                )
        ) {
            // weight(1f) splits the row equally between the buttons present. When there is no
            // withdraw button, the deposit button takes the full width.
            val buttonModifier = Modifier
                .height(
                    AppTheme.spacing.rowHeight
                )
                .fillMaxWidth()
                .weight(1f)
                .padding(
                    horizontal = AppTheme.spacing.buttonHorizontal
                )

            PrimaryButton(
                modifier = buttonModifier.testTag("balance_button_deposit"),
                onClick = onDepositClick,
                text = readyState.depositText
            )

            // The withdraw button and its event appear only when the state supplies a withdraw
            // text.
            if (readyState.withdrawText != null) {
                PrimaryButton(
                    modifier = buttonModifier.testTag("balance_button_withdraw"),
                    onClick = onWithdrawClick,
                    text = readyState.withdrawText
                )
            }
        }
    }

    @Composable
    private fun RowScope.LoadedItemContent(item: BalanceView.State.Ready.Item.Loaded) {
        Text(
            text = item.title,
            modifier = Modifier
                .weight(1f)
                .testTag("balance_${item.id}_title"),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body
        )

        Text(
            text = item.value,
            modifier = Modifier
                .testTag("balance_${item.id}_value"),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body
        )
    }

    @Composable
    private fun LoadingItemContent(item: BalanceView.State.Ready.Item.Loading) {
        // The title skeleton width scales at 9 dp per character, so a titleLength of 12 gives 108
        // dp. The value skeleton is a fixed 40 dp, and SpaceBetween in the parent row pushes the
        // two skeletons to opposite ends.
        Surface(
            modifier = shimmer(
                Modifier
                    .size(
                        width = (item.titleLength * 9).dp,
                        height = 16.dp
                    )
            ),
            shape = RoundedCornerShape(AppTheme.corners.card),
            color = AppTheme.colors.skeleton,
            content = {}
        )

        Surface(
            modifier = shimmer(
                Modifier
                    .size(
                        width = 40.dp,
                        height = 16.dp
                    )
            ),
            shape = RoundedCornerShape(AppTheme.corners.card),
            color = AppTheme.colors.skeleton,
            content = {}
        )
    }

    /**
     * Only stores the state. Redrawing happens through snapshot observation in itemListView, not
     * directly in this call.
     */
    override fun render(state: BalanceView.State) {
        this.state = state
    }

    /**
     * Consumers are registered on the same delegate that the click handlers push into, and the
     * returned subscription comes straight from it.
     */
    override fun subscribe(consumer: EventConsumer): EventSubscription = eventsDelegate.subscribe(
        consumer
    )
}
