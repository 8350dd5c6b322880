/*
 * Builds the expandable tournament list for a lazy list. Each group becomes one lazy item, with
 * divider items placed between groups. Each group item shows a clickable header, followed by that
 * group's tournaments when it is expanded. Expansion is read from each group's isExpanded flag and
 * is not held here. A header click only reports the group id through onGroupClicked, so the caller
 * must update that flag before anything opens or closes.
 */
package leagues.components.tournamentgroups

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material.Text
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.image.DrawIcon
import app.image.ImageBounty
import app.shape.shape
import app.ui.modifier.shapedBackground
import app.theme3.AppTheme
import app.tournament.LobbyLeaguesView
import app.tournament.TournamentScreenContract.State.LoadedState.TournamentItem as Tournament
import app.tournament.TournamentScreenContract.State.LoadedState.TournamentGroupItem as TournamentGroup
import app.util.divided
import app.util.dividedInMiddle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.rotate
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState

/**
 * Header row of a group. It shows an optional icon, the name and a chevron whose angle follows
 * isExpanded, and tapping anywhere on the row calls onClick.
 */
@Composable
private fun TournamentGroupItem(
    tournamentGroup: TournamentGroup,
    isExpanded: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(height = 56.dp)
            .clickable(onClick = { onClick() })
            .padding(start = AppTheme.dimens.horizontalSpacing, end = AppTheme.dimens.verticalSpacing),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.horizontalSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With no icon the slot is skipped entirely, so the name starts at the row's padding
        // instead of after an empty 24dp gap.
        tournamentGroup.icon?.let { icon ->
            ImageBounty(modifier = Modifier.size(size = 24.dp), icon)
        }
        // Weight 1f gives the name all the width left after the fixed 24dp icons, which keeps the
        // chevron at the end. A long name is cut to one line with an ellipsis.
        Text(
            modifier = Modifier.weight(weight = 1f),
            text = tournamentGroup.name,
            color = AppTheme.colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.typography.groupTitle,
        )
        // The chevron turns gradually instead of snapping. Expanding runs the angle from 0 to 180
        // degrees, flipping the chevron, and collapsing runs it back to 0.
        val rotation = animateFloatAsState(
            targetValue = if (isExpanded) 180f else 0f,
            label = "chevron rotation animation",
        )
        DrawIcon(
            modifier = Modifier
                .size(size = 24.dp)
                .rotate(rotation.value),
            icon = AppTheme.icons.groupChevron,
            tint = AppTheme.colors.iconTint,
        )
    }
}

/**
 * One tournament row inside an expanded group. Tapping anywhere on the row passes the tournament's
 * id to onTournamentClicked.
 */
@Composable
private fun TournamentItem(
    tournament: Tournament,
    onTournamentClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(height = 56.dp)
            .clickable(onClick = { onTournamentClick(tournament.id) })
            .padding(horizontal = AppTheme.dimens.verticalSpacing),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.horizontalSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            modifier = Modifier.weight(weight = 1f),
            text = tournament.name,
            color = AppTheme.colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.typography.groupTitle,
        )
        DrawIcon(
            modifier = Modifier.size(size = 24.dp),
            icon = AppTheme.icons.tournamentChevron,
            tint = AppTheme.colors.iconTint,
        )
    }
}

/**
 * Emits lazy-list items rather than drawing directly, so it must be called inside a LazyColumn or
 * a similar builder. Each group item is keyed by the group id, so ids must be unique across the
 * list, because a lazy list rejects duplicate keys.
 */
fun LazyListScope.tournamentGroups(
    tournamentGroups: List<TournamentGroup>,
    onGroupClicked: (String) -> Unit,
    onTournamentClicked: (String) -> Unit
) = dividedInMiddle(
    tournamentGroups,
    dividerBefore = {
        item(
            contentType = LobbyLeaguesView.ItemType.DIVIDER,
            content = { HorizontalDivider() },
        )
    },
    dividedItems = { tournamentGroup, groupPosition, _ ->
        item(
            key = tournamentGroup.id,
            contentType = { LobbyLeaguesView.ItemType.TOURNAMENT_GROUP },
        ) {
            // groupPosition is supplied by dividedInMiddle for this group, and it decides which
            // shape is made from groupShape.
            val shape = groupPosition.shape(shape = AppTheme.shapes.groupShape)
            // Modifier order matters here. The surface color comes before the padding, so it
            // covers the full width. The highlight comes after the padding, so it fills only the
            // inset area, in the chosen shape.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = AppTheme.colors.surface)
                    .padding(horizontal = AppTheme.dimens.verticalSpacing)
                    .shapedBackground(AppTheme.colors.highlight, shape),
            ) {
                TournamentGroupItem(
                    tournamentGroup,
                    tournamentGroup.isExpanded,
                    onClick = {
                        onGroupClicked(tournamentGroup.id)
                    },
                )
                // Tournament rows are composed only while visible or while shrinking out. The
                // vertical expand and shrink make the group item grow and collapse in place.
                AnimatedVisibility(
                    visible = tournamentGroup.isExpanded,
                    enter = expandVertically(),
                    exit = shrinkVertically(),
                ) {
                    Column {
                        // The predicate ignores both of its arguments and reads only the group's
                        // expansion flag, so it gives the same answer for every pair of
                        // tournaments.
                        tournamentGroup.tournaments.divided(
                            dividerPredicate = { _, _ -> tournamentGroup.isExpanded },
                            divider = { HorizontalDivider() },
                            content = { tournament, _, _ ->
                                TournamentItem(
                                    tournament,
                                    onTournamentClicked,
                                )
                            },
                        )
                    }
                }
            }
        }
    },
)
