/*
 * Holds four composable lambdas as properties of one object, so callers can pass the same
 * instances wherever a content slot is expected. One draws the card from a ScoreBoardViewState,
 * and the other three emit placeholder blocks built from the shimmer modifier and theme
 * placeholder colours. None keeps state between calls, and each reads its sizes, colours and radii
 * from AppTheme when it composes.
 */
package dravenor.card

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dravenor.ui.BetViewTag
import app.bounty.error.shimmer
import app.theme3.AppTheme
import app.totals.ScoreBoardViewState
import scoreboard4.drawLoadingView
import scoreboard4.drawScoreBoardView

// Preview content for the bet history card: the card itself and its shimmering placeholders.
internal object CardPreviewSingletons {
    /**
     * The two paddings stack, so the card is inset by extraLarge plus medium on the left and right
     * but by extraLarge alone at the top and bottom; the test tag passed down is the caller's tag
     * combined with BetViewTag.Factory.odds.
     */
    val cardStateLambda: @Composable (BetViewTag, ScoreBoardViewState) -> Unit = {
            parentTestTag: BetViewTag,
            state: ScoreBoardViewState ->
        drawScoreBoardView(
                modifier = Modifier
                        .padding(AppTheme.dimens.extraLarge)
                        .padding(horizontal = AppTheme.dimens.medium),
                viewState = state,
                parentTestTag = parentTestTag.combine(BetViewTag.Factory.odds))
    }

    /**
     * Because size comes after the padding, the bar is exactly 120 by 12 dp and the padding lies
     * outside it; background comes after size, so only the bar is filled and the padding stays
     * clear.
     */
    val itemLambda: @Composable () -> Unit = {
        Spacer(
                modifier = Modifier
                        .shimmer()
                        .padding(
                                start = AppTheme.dimens.extraSmall,
                                top = AppTheme.dimens.small,
                                bottom = AppTheme.dimens.medium)
                        .size(width = 120.dp, height = 12.dp)
                        .background(AppTheme.colors.placeholder, RoundedCornerShape(AppTheme.radii.small)))
    }

    /**
     * Emits two children one after the other, a full-width 56 dp block in placeholderVariant and
     * then the loading view with its own stacked paddings; how they sit relative to each other
     * depends on the layout the caller puts them in.
     */
    val spacerLambda: @Composable () -> Unit = {
        Spacer(
                modifier = Modifier
                        .shimmer()
                        .padding(horizontal = AppTheme.dimens.medium)
                        .fillMaxWidth()
                        .height(56.dp)
                        .background(AppTheme.colors.placeholderVariant, RoundedCornerShape(AppTheme.radii.small)))
        drawLoadingView(
                modifier = Modifier
                        .padding(top = AppTheme.dimens.extraLarge)
                        .padding(bottom = AppTheme.dimens.medium)
                        .padding(horizontal = AppTheme.dimens.extraSmall)
                        .fillMaxWidth())
    }

    /**
     * Same 56 dp block as the first part of spacerLambda, but filled with placeholder instead of
     * placeholderVariant and with no loading view after it.
     */
    val dividerLambda: @Composable () -> Unit = {
        Spacer(
                modifier = Modifier
                        .shimmer()
                        .padding(horizontal = AppTheme.dimens.medium)
                        .fillMaxWidth()
                        .height(56.dp)
                        .background(AppTheme.colors.placeholder, RoundedCornerShape(AppTheme.radii.small)))
    }
}
