/*
 * Renders deposit details inside a lazy list. updateState stores the latest ViewState in Compose
 * state, and itemListView adds a single item that reads it, so each new state recomposes that
 * item. Until the first updateState the item draws nothing. Event-sink creation is delegated
 * wholesale to eventsDelegate.
 */
package pm.tech.block.payment.history.details.deposit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import app.ui.ext.testTag
import lazyview.BalanceView
import app.theme3.AppTheme
import transactiondetails.TransactionStatusContent
import transactiondetails.TransactionDetailsContent
import ui.EventsDelegateFactory
import ui.RelayConsumer
import app.header.content.EventSinkFactory

internal class DepositDetailsViewImpl(
    eventsDelegate: RelayConsumer<Nothing> = EventsDelegateFactory.create(),
) : BalanceView,
    DepositDetailsView,
    EventSinkFactory<Nothing> by eventsDelegate {

    /**
     * Backed by mutableStateOf so reads inside the item's composition are tracked and replacing it
     * triggers recomposition. Null means no state has arrived yet.
     */
    private var state: DepositDetailsView.ViewState? by mutableStateOf(null)

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
        // Adds exactly one item; the state is read inside the item lambda, so recomposition stays
        // scoped to that item.
        lazyListScope.item {
            state?.let { viewState ->
                renderContent(size, viewState)
            }
        }
    }

    @Composable
    private fun renderContent(
        size: DpSize,
        state: DepositDetailsView.ViewState,
    ) {
        // The column is forced to the given size, so the content fills the area passed in rather
        // than wrapping its children.
        Column(
            modifier = Modifier
                .size(size.width, size.height)
                .background(AppTheme.colors.background),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = state.amount,
                modifier = Modifier.testTag("deposit_details_text_amount"),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.title,
            )

            Spacer(Modifier.height(AppTheme.spacing.small))

            Text(
                text = state.date,
                modifier = Modifier.testTag("deposit_details_text_date"),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.body,
            )

            Spacer(Modifier.height(AppTheme.spacing.small))

            // Without a status this row is skipped, but the spacers around it still apply, leaving
            // small plus medium spacing before the details.
            state.status?.let {
                TransactionStatusContent(it, "deposit_details")
            }

            Spacer(Modifier.height(AppTheme.spacing.medium))

            TransactionDetailsContent(state.transactionDetails, "deposit_details")

            // Takes the remaining height of the item
            Spacer(Modifier.weight(1f))
        }
    }

    /**
     * Only replaces the stored state; Compose picks up the change on its next frame.
     */
    override fun updateState(state: DepositDetailsView.ViewState) {
        this.state = state
    }
}
