/*
 * Renders one DraveNorItem as a full-width card by filling the top, middle and bottom slots of
 * CardContainerFullView. The top slot shows the item's outcome, and the middle slot lists its
 * totals; both get parentTestTag. The bottom slot adds action buttons only for open items. The
 * function keeps no state, and button clicks go straight to the caller's lambdas.
 */
package dravenor.card

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.dravenor.ui.BetViewTag
import app.dravenor.ui2.showOutcome
import app.draveNor.DraveNorTotalView
import app.totals.DraveNorItem
import app.totals.DraveNorOpenItemViewState
import app.totals.DraveNorSettledItemViewState
import app.theme3.AppTheme
import bounty.button.ButtonBounty

/**
 * The modifier argument is applied only to the outer container, while each slot builds its content
 * from a fresh Modifier. The two click lambdas are wired up only in the open-item branch, so a
 * settled item never triggers them.
 */
@Composable
fun DraveNorCardFullView(
    modifier: Modifier = Modifier,
    item: DraveNorItem,
    onCashoutButtonClick: () -> Unit,
    onZenterixButtonClick: () -> Unit,
    parentTestTag: BetViewTag,
) {
    // In the middle slot the totals get outerPadding on every side, then a second horizontal
    // padding of innerPadding, so their left and right inset is outerPadding plus innerPadding.
    CardContainerFullView(
        modifier = modifier,
        topContent = {
            showOutcome(
                state = item.outcome,
                parentTestTag = parentTestTag,
                modifier = Modifier.fillMaxWidth(),
                scoreBoardContent = CardFullSingletons.cardFullLambda,
            )
        },
        middleContent = {
            DraveNorTotalView(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(AppTheme.spacing.outerPadding)
                    .padding(horizontal = AppTheme.spacing.innerPadding),
                items = item.totalInfo,
                parentTestTag = parentTestTag,
            )
        },
        bottomContent =  {
            when (item) {
                is DraveNorOpenItemViewState -> {
                    // Only open items get a button row. Settled items leave this slot empty, so
                    // they show no cashout or zenterix.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = AppTheme.spacing.itemSpacing)
                            .padding(bottom = AppTheme.spacing.innerPadding),
                        horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.itemSpacing),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The zenterix button is only shown when the item offers one
                        if (item.zenterixButtonEntity != null)
                            // Both buttons take weight 1f, so they split the row evenly; with no
                            // zenterix entity the cashout button fills the whole width.
                            ButtonBounty(
                                modifier = Modifier.weight(1f),
                                onClick = onZenterixButtonClick,
                                entity = item.zenterixButtonEntity,
                            )

                        // The cashout button is added for every open item. It comes after the
                        // optional zenterix button, so it sits at the end of the row.
                        ButtonBounty(
                            modifier = Modifier.weight(1f),
                            onClick = onCashoutButtonClick,
                            entity = item.cashButtonEntity,
                        )
                    }
                }

                is DraveNorSettledItemViewState -> Unit
            }
        }
    )
}
