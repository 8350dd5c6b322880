/*
 * Holds the latest view state in Compose-observable state and renders it as a single lazy-list
 * item. Calling updateState replaces that state, and the item's content reads it, so the item
 * recomposes with each new state. Until updateState is first called, the state is null and the
 * item draws nothing. Event sinks are supplied by eventsDelegate through Kotlin class delegation.
 */
package pm.tech.block.payment.history.details.bonus

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.unit.DpSize
import app.header.content.EventSinkFactory
import app.theme3.AppTheme
import app.ui.ext.testTag
import blocklayout.AppBlockView
import transactiondetails.TransactionDetailsContent
import ui.RelayConsumer
import ui.createEventsDelegate

/**
 * The default argument creates a separate events delegate for each instance, and EventSinkFactory
 * calls are forwarded to it.
 */
internal class BonusDetailsViewImpl(
    private val eventsDelegate: RelayConsumer<BonusDetailsView.BonusDetailsEvent> = createEventsDelegate(),
) : AppBlockView<BonusDetailsView.ViewState, BonusDetailsView.BonusDetailsEvent>,
    BonusDetailsView,
    EventSinkFactory<BonusDetailsView.BonusDetailsEvent> by eventsDelegate {

    /**
     * Because this is backed by mutableStateOf, a write from updateState invalidates every
     * composable that read the previous value.
     */
    private val state: MutableState<BonusDetailsView.ViewState?> = mutableStateOf(null)

    override fun updateState(state: BonusDetailsView.ViewState) {
        this.state.value = state
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
        // Each itemListView call adds exactly one item to the given scope.
        lazyListScope.item {
            // The let guard emits no content while the state is null, so the item is empty until
            // the first update.
            state.value?.let { Content(size, it) }
        }
    }

    @Suppress("LongMethod")
    @Composable
    private fun Content(
        size: DpSize,
        state: BonusDetailsView.ViewState,
    ) {
        // The column takes the exact size passed in, and SpaceBetween spreads its children across
        // that height.
        Column(
            modifier = Modifier.size(size).background(AppTheme.colors.background),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                modifier = Modifier.testTag("deposit_details_text_amount"),
                text = state.amount,
                color = AppTheme.colors.textMain,
                style = AppTheme.typography.h1Bold,
            )
            Spacer(modifier = Modifier.height(AppTheme.space.s))
            Text(
                modifier = Modifier.testTag("deposit_details_text_date"),
                text = state.date,
                color = AppTheme.colors.textSubtle,
                style = AppTheme.typography.body1sm,
            )
            // These two spacers stack, so the gap before the details is the s space plus the m
            // space.
            Spacer(modifier = Modifier.height(AppTheme.space.s))
            Spacer(modifier = Modifier.height(AppTheme.space.m))
            TransactionDetailsContent(
                state.transactionDetails,
                "deposit_details",
            )
        }
    }
}
