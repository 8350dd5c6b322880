/*
 * Holds two composable lambdas that draw DividerBounty separators for tournament lists. One is
 * indented from the start edge, and the other sits inside a horizontally inset surface strip.
 */
package leagues.components.tournamentgroups

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bounty.error.DividerBounty
import app.theme3.AppTheme
import app.tournament.TournamentScreenContract

object LeagueComposables {

    /**
     * The tournament item argument is ignored, so every header gets the same divider, inset by the
     * large dimension.
     */
    val headerLambda:
        @Composable
        (TournamentScreenContract.State.LoadedState.TournamentItem) -> Unit = { _ ->
            DividerBounty(
                modifier = Modifier.padding(start = AppTheme.dimens.large),
            )
        }

    /**
     * Modifier order matters here. The first background fills the full width and the padding
     * insets by large on both sides. The second background paints surface inside that inset, and
     * the last padding moves the line a further large from the start. With large = 16dp, the line
     * starts 32dp in.
     */
    val itemLambda: @Composable LazyItemScope.() -> Unit = {
        DividerBounty(
            modifier = Modifier
                .background(AppTheme.colors.background)
                .padding(
                    start = AppTheme.dimens.large,
                    end = AppTheme.dimens.large,
                )
                .background(AppTheme.colors.surface)
                .padding(start = AppTheme.dimens.large),
        )
    }

}
