/*
 * Holds one shared composable lambda that draws a scoreboard from a ScoreBoardViewState at full
 * width, padded from the app theme, with a test tag that combines the caller's parent tag with
 * BetViewTag.scoreboard.
 */
package dravenor.card

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.totals.ScoreBoardViewState
import scoreboard4.drawScoreBoardView
import app.dravenor.ui.BetViewTag
import app.theme3.AppTheme

object CardFullSingletons {

    /**
     * Padding is applied twice, spacing on all sides and then horizontalPadding inside it, so each
     * horizontal edge gets both amounts.
     */
    val cardFullLambda: @Composable (parentTestTag: BetViewTag, state: ScoreBoardViewState) -> Unit = { parentTestTag, state ->
        drawScoreBoardView(
            modifier = Modifier
                .padding(AppTheme.dimens.spacing)
                .padding(horizontal = AppTheme.dimens.horizontalPadding)
                .fillMaxWidth(),
            viewState = state,
            parentTestTag = parentTestTag.combine(BetViewTag.scoreboard)
        )
    }
}
