/*
 * Renders a loaded scoreboard card in Compose: a header row with match time, tournament and badges
 * sits above a body that pairs each competitor's image and name with a score. LoadedScoreboard
 * takes everything from one ScoreboardState.Loaded value and passes it to the private
 * ScoreboardHeader, which draws one ScoreboardBadge per badge entry. Spacing, colours and text
 * styles come from AppTheme. Test tags are built from list indices so that UI tests can find
 * competitor and score rows by position.
 */
package scoreboard2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ui.competitor.image.CompetitorImageSmall
import app.ui.ext.testTag
import app.image.DrawIcon
import app.scoreboard.state.ScoreboardState
import app.theme3.AppTheme

@Composable
fun LoadedScoreboard(modifier: Modifier, description: ScoreboardState.Loaded) {

    // The column stacks a top spacer, the header and then the body row. The body row's
    // IntrinsicSize.Max height makes the competitor column and the score column measure to the
    // taller of the two.
    Column(
        modifier = modifier,
    ) {

        // HEADER
        Spacer(Modifier.height(AppTheme.dimens.spacing))

        ScoreboardHeader(
            modifier = Modifier.defaultMinSize(minHeight = 24.dp),
            description = description,
        )

        // Competitors on the left, their scores on the right
        Row(
            modifier = Modifier.height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {

            // COMPETITORS

            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacing),
            ) {

                // The index goes into the tags, so the first competitor gets "competitor_0" for
                // its image and "competitor_0_name" for its name.
                description.competitors.forEachIndexed { i, competitor ->
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.iconSpacing),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        CompetitorImageSmall(
                            selfImage = competitor.selfIcon,
                            sportImage = competitor.sportIcon,
                            tag = "competitor_$i",
                        )

                        // The parent column's weight(1f) gives names whatever width the score
                        // column leaves, so a long name is cut to one line with an ellipsis.
                        Text(
                            text = competitor.name,
                            modifier = Modifier.testTag("competitor_${i}_name"),
                            color = AppTheme.colors.textPrimary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = AppTheme.typography.body,
                        )
                    }
                }
            }

            // SCORE

            Column(
                horizontalAlignment = Alignment.End,
            ) {

                // Scores are drawn in their own column and tagged "score_0", "score_1" and so on.
                // They line up with competitors only by list position, and nothing here checks
                // that the two lists have the same length.
                description.scores.forEachIndexed { index, score ->
                    Text(
                        text = score.toString(),
                        modifier = Modifier.testTag("score_$index").defaultMinSize(minHeight = 21.dp),
                        color = AppTheme.colors.textAccent,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.typography.body,
                    )
                }
            }
        }
    }
}

/**
 * Draws a rounded pill with an icon and an optional title, coloured according to the badge type.
 */
@Composable
fun ScoreboardBadge(modifier: Modifier = Modifier, badge: ScoreboardState.Loaded.Badge) {

    val palette = AppTheme.colors
    val icons = AppTheme.icons

    // Keyed only on badge.type, so the palette and icons are read when the type changes; a theme
    // change alone does not refresh the remembered attributes.
    val style = remember(badge.type) {
        mutableStateOf(
            when (badge.type) {
                ScoreboardState.Loaded.BadgeType.Boosted -> {
                    BadgeAttributes(
                        bgColor = palette.boostedBackground,
                        icon = icons.boosted,
                        iconTint = palette.boostedIcon,
                        textColor = palette.textPrimary
                    )
                }
            }
        )
    }

    // The background is applied before both paddings, so the colour fills the padded area: spacing
    // on the left and right, spacingTight above and below.
    Row(
        modifier = modifier
            .background(
                color = style.value.bgColor,
                shape = RoundedCornerShape(AppTheme.shapes.cornerRadius),
            )
            .padding(horizontal = AppTheme.dimens.spacing)
            .padding(vertical = AppTheme.dimens.spacingTight),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingTight),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        DrawIcon(
            modifier = Modifier.testTag("badge_icon").size(12.dp),
            icon = style.value.icon,
            tint = style.value.iconTint
        )
        // A null title leaves an icon-only badge; when a title is present, it gets extra end
        // padding.
        badge.title?.let {
            Text(
                text = it,
                modifier = Modifier.testTag("badge_title")
                    .padding(end = AppTheme.dimens.spacing),
                color = style.value.textColor,
                style = AppTheme.typography.caption
            )
        }
    }
}

/**
 * The left row has weight(1f) and takes the width left over, while the badge row on the right
 * keeps its natural width.
 */
@Composable
private fun ScoreboardHeader(modifier: Modifier = Modifier, description: ScoreboardState.Loaded) {

    Row(
        modifier = modifier,
    ) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {

            val txt = description.time
            // The live flag sets both the colour, accent when live and secondary otherwise, and
            // the tag, time_live or time_prematch.
            val color = when (description.isLive) {
                true -> AppTheme.colors.textAccent
                false -> AppTheme.colors.textSecondary
            }

            Text(
                text = txt,
                modifier = Modifier.testTag("time_${if (description.isLive) "live" else "prematch"}"),
                color = color,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.label,
            )

            // A 1dp-wide, 12dp-tall divider acts as a vertical separator between time and
            // tournament.
            Divider(
                modifier = Modifier.height(12.dp).width(1.dp),
                color = AppTheme.colors.divider,
            )

            // The tournament text is weighted inside the inner row, so it shrinks and ellipsizes
            // instead of the time text.
            Text(
                text = description.categoryTournament,
                modifier = Modifier.testTag("tournament")
                    .weight(1f)
                    .padding(end = AppTheme.dimens.spacing),
                color = AppTheme.colors.textSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.label,
            )
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Badges appear in list order, and an empty list leaves this row with no content.
            description.badges.forEach {
                ScoreboardBadge(modifier = Modifier, badge = it)
            }
        }
    }
}
