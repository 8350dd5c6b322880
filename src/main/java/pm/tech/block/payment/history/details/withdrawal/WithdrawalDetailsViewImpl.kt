/*
 * Draws the withdrawal-details state with Compose as a single lazy-list item inside a BlockLayout.
 * accept stores the latest ViewState in a Compose MutableState, which the item reads, so a new
 * state triggers recomposition. Event subscriptions and the EventSinkFactory side both go to one
 * relay delegate.
 */
package pm.tech.block.payment.history.details.withdrawal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import app.component.BlockLayout
import cancellation.Cancellable
import cancellation.Consumer
import app.header.content.EventSinkFactory
import app.ui.ext.testTag
import app.theme3.AppTheme
import transactiondetails.TransactionStatusContent
import transactiondetails.TransactionDetailsContent
import ui.EventsDelegateFactory
import ui.RelayConsumer

/**
 * The same eventsDelegate instance backs both the interface delegation and observe, so every
 * subscriber shares one relay. By default it is a new EventsDelegateFactory.
 */
internal class WithdrawalDetailsViewImpl(
    private val eventsDelegate: RelayConsumer<WithdrawalDetailsView.Event> = EventsDelegateFactory()
) : WithdrawalDetailsView,
    EventSinkFactory<WithdrawalDetailsView.Event> by eventsDelegate,
    BlockLayout {

    /**
     * Stays null until the first accept. Until then the list item composes nothing.
     */
    private val state: MutableState<WithdrawalDetailsView.ViewState?> = mutableStateOf(null)
    override fun observe(consumer: Consumer<WithdrawalDetailsView.Event>): Cancellable {
        return eventsDelegate.subscribe(consumer)
    }

    /**
     * Returns null for every value.
     */
    override fun toDp(value: Float): Dp? = null

    override fun accept(state: WithdrawalDetailsView.ViewState) {
        this.state.value = state
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
        with(lazyListScope) {
            // The whole screen is one list item. Reading state.value inside it ties that item's
            // recomposition to accept.
            item {
                state.value?.let { loadedState ->
                    LoadedContent(size, loadedState)
                }
            }
        }
    }

    @Composable
    private fun LoadedContent(
        size: DpSize,
        state: WithdrawalDetailsView.ViewState
    ) {
        // The column takes exactly the width and height given by the layout, fills them with the
        // theme background and centres its children horizontally.
        Column(
            modifier = Modifier
                .size(size.width, size.height)
                .background(color = AppTheme.colors.background),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppTheme.spacing.large)
            )

            // Test tags such as this one let UI tests find the amount and date texts.
            Text(
                text = state.amount,
                modifier = Modifier
                    .testTag("withdrawal_details_text_amount"),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.title,
            )

            Spacer(modifier = Modifier.height(AppTheme.spacing.medium))

            Text(
                text = state.date,
                modifier = Modifier
                    .testTag("withdrawal_details_text_date"),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.body,
            )

            Spacer(modifier = Modifier.height(AppTheme.spacing.medium))

            // When status is null the status row is left out, but the spacer below it is still
            // drawn.
            state.status?.let {
                TransactionStatusContent(
                    status = it,
                    blockTestTag = "withdrawal_details",
                )
            }

            Spacer(modifier = Modifier.height(AppTheme.spacing.small))

            // The shared blockTestTag lets the status and details components tag their own parts
            // under the same block prefix.
            TransactionDetailsContent(
                transactionDetails = state.transactionDetails,
                blockTestTag = "withdrawal_details",
            )

            // The weighted spacer takes up the rest of the fixed column height, so the content
            // stays packed at the top.
            Spacer(
                modifier = Modifier.weight(
                    weight = 1f,
                )
            )
        }
    }
}
