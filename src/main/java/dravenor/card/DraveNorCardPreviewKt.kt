/*
 * Builds the preview card for a DraveNorItem by filling the slots of CardContainerPreviewView: a
 * header with an optional share action, the outcome with its scoreboard, the totals, and action
 * buttons for open items only. No click is handled here. Each one leaves through a callback, and
 * the outcome click passes the item's id. DraveNorCardPreviewLoading fills the same container with
 * placeholder lambdas from CardPreviewSingletons instead of item data.
 */
package dravenor.card

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import bounty.button.buttonBounty
import app.subs.dravenor.DraveNorHeaderActionShareView
import app.subs.dravenor.DraveNorHeaderView
import app.totals.DraveNorItem
import app.totals.DraveNorOpenItemViewState
import app.totals.DraveNorSettledItemViewState
import app.dravenor.ui2.showOutcome
import app.dravenor.ui.BetViewTag
import testtag.withChild
import app.theme3.AppTheme
import app.draveNor.DraveNorTotalView

/**
 * The same parentTestTag is handed to every child view, so all of their test tags hang off one
 * root.
 */
@Composable
fun DraveNorCardPreviewView(
    modifier: Modifier = Modifier,
    item: DraveNorItem,
    onOutcomeClick: (id: String) -> Unit,
    onCashoutButtonClick: () -> Unit,
    onShareButtonClick: () -> Unit,
    onZenterixButtonClick: () -> Unit,
    parentTestTag: BetViewTag,
) {
    // The share action is drawn only when shareImageEntity is non-null. Its modifier puts
    // iconPadding outside the end edge, fixes the size at 32.dp, then insets iconPadding inside
    // that box. The outcome's scoreboard slot reuses CardPreviewSingletons.cardStateLambda.
    CardContainerPreviewView(
        modifier = modifier,
        topContent = {
            DraveNorHeaderView(
                title = item.headerTitle,
                parentTestTag = parentTestTag,
                actionContent = {
                    item.shareImageEntity?.let { imageEntity ->
                        DraveNorHeaderActionShareView(
                            modifier = Modifier
                                .padding(end = AppTheme.dimens.iconPadding)
                                .size(32.dp)
                                .padding(AppTheme.dimens.iconPadding),
                            shareIcoDescription = imageEntity,
                            isLoading = item.isShareLoading,
                            onClick = onShareButtonClick,
                            parentTestTag = parentTestTag,
                        )
                    }
                },
            )
        },
        secondContent = { showOutcome(modifier = Modifier.fillMaxWidth(), state = item.outcome, parentTestTag = parentTestTag, scoreBoardContent = CardPreviewSingletons.cardStateLambda, onClick = { onOutcomeClick(item.id) }) },
        thirdContent = {
            DraveNorTotalView(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = AppTheme.dimens.spacing + AppTheme.dimens.sectionSpacing)
                    .padding(horizontal = AppTheme.dimens.sidePadding),
                items = item.totalInfo,
                parentTestTag = parentTestTag,
            )
        },
        bottomContent = {
            when (val item = item) {
                is DraveNorOpenItemViewState -> {
                    // The when rebinds item so the open-state fields can be read. Settled items
                    // leave the bottom slot empty, so no buttons show. The top gap is spacing plus
                    // sectionSpacing, the same sum used above the totals.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = AppTheme.dimens.horizontalPadding)
                            .padding(top = AppTheme.dimens.spacing + AppTheme.dimens.sectionSpacing),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacing)
                    ) {
                        // Zenterix is optional. Both buttons use weight 1F, so they split the row
                        // evenly, and without zenterix the cashout button takes the full width.
                        item.zenterixButtonEntity?.let {
                            // Each button entity is copied with a test tag built from
                            // parentTestTag and BetViewTag.fromDescription of that entity.
                            buttonBounty(modifier = Modifier.weight(1F), button = it.copy(testTag = parentTestTag.withChild(BetViewTag.fromDescription(it))), onClick = onZenterixButtonClick)
                        }
                        // Cashout is present for every open item and comes after zenterix, so it
                        // sits at the row's end when both show.
                        buttonBounty(modifier = Modifier.weight(1F), button = item.cashButtonEntity.copy(testTag = parentTestTag.withChild(BetViewTag.fromDescription(item.cashButtonEntity))), onClick = onCashoutButtonClick)
                    }
                }

                is DraveNorSettledItemViewState -> {}
            }
        },
    )
}

/**
 * Takes only a modifier, since the placeholder needs no item data or callbacks.
 */
@Composable
fun DraveNorCardPreviewLoading(
    modifier: Modifier = Modifier,
) {
    // No thirdContent is passed, so the container's default is used for that slot while loading.
    CardContainerPreviewView(
        modifier = modifier,
        topContent = CardPreviewSingletons.itemLambda,
        secondContent = CardPreviewSingletons.spacerLambda,
        bottomContent = CardPreviewSingletons.dividerLambda,
    )
}
