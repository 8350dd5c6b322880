/*
 * Shows a balance block as a single lazy-list item and turns taps on its rows and buttons into
 * BalanceItemType events. render stores the latest view state, and itemListView reads it to build
 * the item. Each click pushes a value into eventsDelegate, and subscribe passes consumers to that
 * same delegate, so subscribers get every tap as TotalBalance, Bonus, Available, Deposit or
 * Withdraw. Nothing is shown until render has been called at least once.
 */
package pm.tech.block.balance_info

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.component.BlockLayout
import bounty.button.buttonBounty
import cancellation.Cancellable
import cancellation.Consumer
import balanceinfo.view.BalanceInfoItem
import pm.tech.block.balance_info.BalanceInfoContract.BalanceInfoViewState
import pm.tech.block.balance_info.BalanceInfoContract.BalanceItemType
import app.ui.ext.testTag
import app.theme3.AppTheme
import ui.EventsDelegateFactory
import ui.RelayConsumer
import app.header.content.EventSinkFactory
import androidx.compose.ui.unit.DpSize

/**
 * A caller may pass its own delegate; otherwise each instance gets a new one from
 * EventsDelegateFactory.create().
 */
class BalanceInfoViewImpl(
    private val eventsDelegate: RelayConsumer<BalanceInfoContract.BalanceItemType> =
        EventsDelegateFactory.create(),
) : BalanceInfoContract, BlockLayout, EventSinkFactory<BalanceInfoContract.BalanceItemType> {

    /**
     * Held as Compose snapshot state so that writes from render are seen by the composition that
     * reads it. It is null until the first render.
     */
    private var state by mutableStateOf<BalanceInfoViewState?>(null)

    /**
     * The Deposit button is always shown, while Withdraw appears only when withdrawBtn is
     * non-null.
     */
    @Composable
    private fun BalanceButtons(
        viewState: BalanceInfoViewState,
        onDeposit: () -> Unit,
        onWithdraw: () -> Unit,
    ) {
        Row(
            modifier = Modifier
                .background(AppTheme.colors.background)
                .padding(8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Every button gets weight 1f. With both present they split the row width equally, and
            // the 4dp side padding on each leaves an 8dp gap between them. With only Deposit
            // present, that button takes the whole row.
            val buttonModifier = Modifier
                .height(56.dp)
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 4.dp)
            buttonBounty(
                modifier = buttonModifier.testTag("balance_info_button_deposit"),
                onClick = onDeposit,
                button = viewState.depositBtn,
            )
            viewState.withdrawBtn?.let {
                buttonBounty(
                    modifier = buttonModifier.testTag("balance_info_button_withdraw"),
                    onClick = onWithdraw,
                    button = it,
                )
            }
        }
    }

    /**
     * The total balance row is always drawn, with its divider hidden. The bonus and available rows
     * are drawn only when their items are non-null, and bonus uses the secondary text colour.
     */
    @Composable
    private fun BalanceItems(
        viewState: BalanceInfoViewState,
        onBalance: () -> Unit,
        onBonus: () -> Unit,
        onAvailable: () -> Unit,
    ) {
        // The clip comes after the horizontal padding, so the rounded corners apply to the inset
        // rows rather than to the full width.
        Column(
            modifier = Modifier
                .padding(horizontal = AppTheme.dimens.padding)
                .clip(RoundedCornerShape(AppTheme.corners.medium)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            BalanceInfoItem(
                item = viewState.totalBalanceItem,
                onClick = onBalance,
                itemTestName = "balance",
                hideDivider = true,
                valueColor = AppTheme.colors.textPrimary,
            )
            viewState.bonusItem?.let {
                BalanceInfoItem(
                    item = it,
                    onClick = onBonus,
                    itemTestName = "bonus",
                    valueColor = AppTheme.colors.textSecondary,
                )
            }
            viewState.availableItem?.let {
                BalanceInfoItem(
                    item = it,
                    onClick = onAvailable,
                    itemTestName = "available",
                    valueColor = AppTheme.colors.textPrimary,
                )
            }
        }
    }

    /**
     * Consumers attach to the same delegate that the click lambdas push into, and the delegate's
     * Cancellable is returned unchanged.
     */
    override fun subscribe(consumer: Consumer<BalanceInfoContract.BalanceItemType>): Cancellable {
        return eventsDelegate.subscribe(consumer)
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
        // Before the first render no item is added, so the block takes no space in the list.
        val viewState = state ?: return
        // Spacers, rows and buttons all go into one lazy item, so they scroll together as a unit.
        lazyListScope.item {
            // The top spacer is one divider high and the bottom spacer is one padding high, and
            // both are painted in the background colour.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppTheme.dimens.divider)
                    .background(AppTheme.colors.background),
            )
            // These lambdas are passed by position, so their order must match onBalance, onBonus
            // and onAvailable.
            BalanceItems(
                viewState,
                { eventsDelegate.push(BalanceItemType.TotalBalance) },
                { eventsDelegate.push(BalanceItemType.Bonus) },
                { eventsDelegate.push(BalanceItemType.Available) },
            )
            BalanceButtons(
                viewState,
                { eventsDelegate.push(BalanceItemType.Deposit) },
                { eventsDelegate.push(BalanceItemType.Withdraw) },
            )
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppTheme.dimens.padding)
                    .background(AppTheme.colors.background),
            )
        }
    }

    /**
     * Only the state is stored here; redrawing follows because composition observes that state.
     */
    override fun render(state: BalanceInfoViewState) {
        this.state = state
    }
}
