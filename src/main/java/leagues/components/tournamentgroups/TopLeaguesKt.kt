/*
 * Renders a top-leagues block as an uppercased title followed by rows of tappable league tiles.
 * TopLeagues splits the tournament list into pairs, and TopLeaguesRow lays out each pair as
 * equal-width tiles. LeagueItem draws one tile with an optional icon and a name, and a tap passes
 * that tournament's id to onClick.
 */
package leagues.components.tournamentgroups

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.image.ImageBounty
import app.theme3.AppTheme
import app.tournament.TournamentScreenContract

@Composable
fun TopLeagues(
    leagues: TournamentScreenContract.State.LoadedState.TopLeagues,
    onClick: (tournamentId: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The medium spacing also applies between the title and the first row, so it adds to the
    // title's own medium bottom padding.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.medium),
    ) {
        Text(
            modifier = Modifier
                .padding(horizontal = AppTheme.dimens.large)
                .padding(
                    top = AppTheme.dimens.small,
                    bottom = AppTheme.dimens.medium,
                ),
            text = leagues.title.uppercase(),
            color = AppTheme.colors.onBackground,
            style = AppTheme.typography.caption,
        )

        // Two leagues per row; the last row may hold a single one
        leagues.tournaments.chunked(2).forEach { row ->
            TopLeaguesRow(
                left = row[0],
                right = row.getOrNull(1),
                onClick = onClick,
            )
        }
    }
}

/**
 * Each tile gets weight 1, so two tiles split the row evenly. When right is null, the single
 * weighted tile takes all of the row's space instead of half. Five leagues, for example, give rows
 * of 2, 2 and one wide tile.
 */
@Composable
private fun TopLeaguesRow(
    left: TournamentScreenContract.State.LoadedState.TournamentItem,
    right: TournamentScreenContract.State.LoadedState.TournamentItem?,
    onClick: (tournamentId: String) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.medium),
    ) {
        LeagueItem(
            modifier = Modifier.weight(1F),
            item = left,
            onClick = onClick,
        )

        if (right != null) {
            LeagueItem(
                modifier = Modifier.weight(1F),
                item = right,
                onClick = onClick,
            )
        }
    }
}

/**
 * The background and clickable come before the horizontal padding, so the rounded surface and the
 * tap area span the whole 44dp tile and only the content is inset.
 */
@Composable
private fun LeagueItem(
    item: TournamentScreenContract.State.LoadedState.TournamentItem,
    onClick: (tournamentId: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .height(44.dp)
            .background(AppTheme.colors.surface, RoundedCornerShape(AppTheme.corners.medium))
            .clickable { onClick(item.id) }
            .padding(horizontal = AppTheme.dimens.medium),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.medium),
    ) {
        // With a null icon, no image is emitted and no spacing slot is added for it, so the name
        // starts right at the tile's padding.
        item.icon?.let { icon ->
            ImageBounty(
                modifier = Modifier.size(24.dp),
                source = icon,
            )
        }

        // The text allows at most two caption lines inside the fixed height, and longer names are
        // cut off with an ellipsis.
        Text(
            text = item.name,
            color = AppTheme.colors.onSurface,
            style = AppTheme.typography.caption,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }
}
