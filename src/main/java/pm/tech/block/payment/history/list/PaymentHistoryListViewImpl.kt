/*
 * Holds the latest payment-history state and turns it into rows of a lazy list supplied by the
 * caller. `render` stores the state in Compose snapshot state, and `itemListView` reads it to add
 * skeleton, error, empty or loaded rows. Clicks, retries and pagination are pushed as actions into
 * `eventsDelegate`, which is also what callers receive through the `EventSinkFactory` delegation.
 * `itemListView` adds nothing until `render` has been called at least once.
 */
package pm.tech.block.payment.history.list

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.component.BlockLayout
import app.bounty.error.DividerBounty
import app.bounty.error.GenericErrorView
import ui.EventsDelegateFactory
import ui.RelayConsumer
import app.header.content.EventSinkFactory
import app.image.DrawIcon
import app.ui.modifier.shapedBackground
import placeholders.SkeletonItems
import app.theme3.AppTheme
import app.ui.ext.loadMoreIfNeeded as handlePagination
import app.ui.ext.testTag as testTagId
import androidx.compose.ui.unit.DpSize

/**
 * The single `eventsDelegate` both receives the actions pushed by the rows and, through `by`
 * delegation, provides the `EventSinkFactory` members, so consumers obtained from this view see
 * every action pushed here.
 */
class PaymentHistoryListViewImpl(
    private val eventsDelegate: RelayConsumer<PaymentHistoryListContract.PaymentHistoryListAction> = EventsDelegateFactory.create(),
) : PaymentHistoryListContract,
    BlockLayout,
    EventSinkFactory<PaymentHistoryListContract.PaymentHistoryListAction> by eventsDelegate {

    /**
     * Null until the first `render`. Because it is Compose state, composition that read it is
     * invalidated when `render` assigns a new value.
     */
    private var state: PaymentHistoryListContract.PaymentHistoryListState? by mutableStateOf(null)

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
        // Before any `render`, the list gets no rows from this view at all.
        val currentState = state ?: return
        when (currentState) {
            PaymentHistoryListContract.PaymentHistoryListState.LoadingState -> lazyListScope.addLoading()
            is PaymentHistoryListContract.PaymentHistoryListState.ErrorState -> lazyListScope.addError(currentState)
            is PaymentHistoryListContract.PaymentHistoryListState.EmptyState -> lazyListScope.addEmpty(currentState)
            is PaymentHistoryListContract.PaymentHistoryListState.LoadedState -> lazyListScope.addLoaded(currentState)
        }
    }

    /**
     * Returns null for every screen width.
     */
    fun maxWidth(screenWidth: Dp): Dp? = null

    override fun render(state: PaymentHistoryListContract.PaymentHistoryListState) {
        // Only stores the state; the rows change when the list content re-reads `state` on its
        // next recomposition.
        this.state = state
    }

    // Placeholder rows shown while the history is loading
    private fun LazyListScope.addLoading() {
        // Five skeleton transaction rows, whatever length the real list will have.
        items(count = 5, itemContent = SkeletonItems.transaction)
    }

    private fun LazyListScope.addLoaded(state: PaymentHistoryListContract.PaymentHistoryListState.LoadedState) {
        // One lazy row per element of `items`, header or transaction; an empty list produces no
        // rows.
        items(state.items.size) { index ->
            val uiModel = state.items[index]
            // Runs for each row as it is composed, passing its index and the list size so the
            // helper can decide whether to push `LoadMore` near the end.
            handlePagination(
                index,
                state.items.size,
                onLoadMore = {
                    eventsDelegate.push(PaymentHistoryListContract.PaymentHistoryListAction.LoadMore)
                }
            )
            // Headers and transactions share one index sequence, so the `position` passed to each
            // is its index in the whole list, not within its group.
            when (uiModel) {
                is PaymentHistoryListContract.ListItem.HeaderItem -> {
                    Header(
                        position = index,
                        item = uiModel
                    )
                }
                is PaymentHistoryListContract.ListItem.TransactionItem -> {
                    // The click pushes `ItemClick` with this row's `id`, captured when the row is
                    // composed.
                    Transaction(
                        item = uiModel,
                        position = index,
                        onClick = {
                            eventsDelegate.push(
                                PaymentHistoryListContract.PaymentHistoryListAction.ItemClick(
                                    uiModel.id
                                )
                            )
                        }
                    )
                }
            }
        }
    }

    private fun LazyListScope.addError(state: PaymentHistoryListContract.PaymentHistoryListState.ErrorState) {
        // Error content is a single full-width row whose button pushes `Retry`.
        item {
            GenericErrorView(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppTheme.colors.background)
                    .padding(
                        horizontal = AppTheme.dimens.spacingXl,
                        vertical = AppTheme.dimens.spacingXxxl
                    ),
                title = state.title,
                message = state.message,
                button = state.button,
                onButtonClick = {
                    eventsDelegate.push(PaymentHistoryListContract.PaymentHistoryListAction.Retry)
                },
            )
        }
    }

    private fun LazyListScope.addEmpty(state: PaymentHistoryListContract.PaymentHistoryListState.EmptyState) {
        // Same layout as the error row, plus the empty-history icon; its button also pushes
        // `Retry`.
        item {
            GenericErrorView(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppTheme.colors.background)
                    .padding(
                        horizontal = AppTheme.dimens.spacingXl,
                        vertical = AppTheme.dimens.spacingXxxl
                    ),
                title = state.title,
                message = state.message,
                icon = AppTheme.icons.emptyHistory,
                button = state.button,
                onButtonClick = {
                    eventsDelegate.push(PaymentHistoryListContract.PaymentHistoryListAction.Retry)
                },
            )
        }
    }

    @Composable
    private fun Header(position: Int, item: PaymentHistoryListContract.ListItem.HeaderItem) {
        // Header background is drawn across the full width, unlike transactions, which are inset
        // horizontally.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.background)
        ) {
            // A header at index 0 gets no separator; e.g. a header at index 7 gets a small spacer
            // and a full-width divider to set it apart from the rows above.
            if (position != 0) {
                Spacer(Modifier.height(AppTheme.dimens.spacingS))
                DividerBounty(Modifier.fillMaxWidth())
            }
            Text(
                text = item.title.uppercase(),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.caption,
                modifier = Modifier
                    .padding(
                        start = AppTheme.dimens.spacingM,
                        top = AppTheme.dimens.spacingXs,
                        end = AppTheme.dimens.spacingM,
                        bottom = AppTheme.dimens.spacingL
                    )
                    .testTagId("payment_history_list_item_text_date_$position")
            )
        }
    }

    @Composable
    private fun Transaction(
        item: PaymentHistoryListContract.ListItem.TransactionItem,
        position: Int,
        onClick: () -> Unit,
    ) {
        // Horizontal padding comes before the background, so the rounded surface is inset from the
        // list edges while the click area covers the same inset box.
        ConstraintLayout(
            modifier = Modifier
                .padding(horizontal = AppTheme.dimens.spacingS)
                .fillMaxWidth()
                .shapedBackground(AppTheme.colors.surface, contentBackgroundShape(item))
                .clickable { onClick() }
        ) {
            // The `divider` reference is created for every row but is only constrained when the
            // divider is drawn.
            val (iconTrailing, textAmount, textTitle, textSubtitle, divider) = createRefs()

            DrawIcon(
                modifier = Modifier
                    .padding(
                        top = AppTheme.dimens.spacingXs,
                        bottom = AppTheme.dimens.spacingXs,
                        end = AppTheme.dimens.spacingS
                    )
                    .constrainAs(iconTrailing) {
                        // The chevron sits at the row's end, vertically centred between the
                        // parent's top and bottom.
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(parent.end)
                    }
                    .testTagId("payment_history_list_item_icon_trailing_$position"),
                icon = AppTheme.icons.chevronRight,
                tint = AppTheme.colors.iconSecondary
            )
            Text(
                text = item.amount,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body,
                modifier = Modifier
                    .constrainAs(textAmount) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        // The amount is centred vertically and placed just before the chevron.
                        end.linkTo(iconTrailing.start)
                    }
                    .testTagId("payment_history_list_item_text_amount_$position")
            )
            Text(
                text = item.title,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body,
                modifier = Modifier
                    .padding(
                        start = AppTheme.dimens.spacingXs,
                        end = AppTheme.dimens.spacingL,
                        bottom = AppTheme.dimens.spacingXxl
                    )
                    .constrainAs(textTitle) {
                        // Linking the title's bottom to the subtitle's top, and the reverse below,
                        // forms the two-way link that `createVerticalChain` needs.
                        top.linkTo(parent.top)
                        bottom.linkTo(textSubtitle.top)
                        end.linkTo(textAmount.start)
                        start.linkTo(parent.start)
                        // `fillToConstraints` limits the title width to the space between the
                        // start and the amount, so long text stays inside that space and does not
                        // run under the amount.
                        width = Dimension.fillToConstraints
                    }
                    .testTagId("payment_history_list_item_text_title_$position")
            )
            // The subtitle shares the title's start and end anchors, so both texts line up in the
            // same column.
            Text(
                text = item.subtitle,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.caption,
                modifier = Modifier
                    .padding(
                        start = AppTheme.dimens.spacingXs,
                        end = AppTheme.dimens.spacingL
                    )
                    .constrainAs(textSubtitle) {
                        top.linkTo(textTitle.bottom)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(textAmount.start)
                        // Anchored to the title's start rather than the parent, so any start
                        // change to the title moves the subtitle too.
                        start.linkTo(textTitle.start)
                        width = Dimension.fillToConstraints
                    }
                    .testTagId("payment_history_list_item_text_subtitle_$position")
            )

            // The packed chain keeps the title and subtitle together as one block centred
            // vertically in the row. The title's bottom padding is inside that block and sets the
            // gap between them.
            createVerticalChain(textTitle, textSubtitle, chainStyle = ChainStyle.Packed)

            // The last row gets no divider, so the rounded bottom edge of the group is not crossed
            // by a line.
            if (!item.isLast) {
                DividerBounty(
                    Modifier.constrainAs(divider) {
                        // The divider lies along the bottom edge and spans the row's full inner
                        // width.
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                )
            }
        }
    }

    /**
     * The first row rounds its top corners and the last row its bottom corners, so consecutive
     * rows form one card. A row that is both first and last has all four corners rounded, while
     * middle rows stay square.
     */
    @Composable
    private fun contentBackgroundShape(item: PaymentHistoryListContract.ListItem.TransactionItem) =
        RoundedCornerShape(
            topStart = if (item.isFirst) AppTheme.radius.value else 0.dp,
            topEnd = if (item.isFirst) AppTheme.radius.value else 0.dp,
            bottomStart = if (item.isLast) AppTheme.radius.value else 0.dp,
            bottomEnd = if (item.isLast) AppTheme.radius.value else 0.dp,
        )
}
