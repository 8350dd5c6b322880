/*
 * Renders a compact scoreboard row with two competitor columns on either side of a fixed-width
 * center column that shows a title and a middle text. The highlight flag drives two things
 * together: the competitors' shared vertical alignment, which is animated through
 * biasAlignmentAsState, and whether each competitor's large image is shown. The center column
 * ignores the highlight and uses scoreA only to pick its title color. Test tags are set on the
 * row, on each competitor's image and name, and on both center texts.
 */
package scoreboard.small

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme3.AppTheme
import app.ui.animation.biasAlignmentAsState
import app.ui.ext.testTag
import ui.competitor.image.CompetitorImageLarge
import scoreboard.ScoreboardState

@Composable
fun SmallScoreboardLoaded(
    title: String,
    competitorA: ScoreboardState.Loaded.Competition.Competitor,
    competitorB: ScoreboardState.Loaded.Competition.Competitor,
    middleText: String,
    scoreA: Boolean,
    isScoreboardHighlighted: Boolean,
    modifier: Modifier = Modifier,
) {
    // Keyed on the parameter, so a new state holding the new value is created whenever
    // isScoreboardHighlighted changes; it just mirrors the argument and keeps no value of its own.
    val isHighlighted by remember(isScoreboardHighlighted) { mutableStateOf(isScoreboardHighlighted) }
    Row(
        modifier = modifier.testTag("small_scoreboard_loaded"),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.spacers.medium),
        verticalAlignment = Alignment.Top,
    ) {
        // Competitors sit at the top while highlighted and are centered otherwise; the change is animated.
        val competitorAlignment by remember(isHighlighted) {
            mutableStateOf(
                if (isHighlighted) {
                    // The cast gives the BiasAlignment.Vertical type that biasAlignmentAsState is
                    // called on; it would throw if this alignment were not a BiasAlignment.
                    Alignment.Top as BiasAlignment.Vertical
                } else {
                    Alignment.CenterVertically as BiasAlignment.Vertical
                }
            )
        }
        // Both Competitor calls read this one animated value, so the two sides always move and
        // stay level together.
        val rowAlignment by competitorAlignment.biasAlignmentAsState()

        // weight(1f) on both sides splits the width left after the 110dp score column and the two
        // spacers equally; with a 400dp row and spacer S, each side gets (400 - 110 - 2S) / 2.
        Competitor(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp)
                .weight(1f)
                .align(rowAlignment),
            competitor = competitorA,
            isVisible = isHighlighted,
            tag = "competitor_0",
        )
        // Stays vertically centered whatever the highlight state, so only the competitors shift.
        Score(
            modifier = Modifier
                .width(110.dp)
                .align(Alignment.CenterVertically),
            title = title,
            score = middleText,
            scoreA = scoreA,
        )
        Competitor(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp)
                .weight(1f)
                .align(rowAlignment),
            competitor = competitorB,
            isVisible = isHighlighted,
            tag = "competitor_1",
        )
    }
}

@Composable
private fun Competitor(
    modifier: Modifier = Modifier,
    competitor: ScoreboardState.Loaded.Competition.Competitor,
    isVisible: Boolean,
    tag: String,
) {
    // Same mirroring pattern as in SmallScoreboardLoaded: it is recreated with the new value
    // whenever isVisible changes.
    val isImageVisible by remember(isVisible) { mutableStateOf(isVisible) }
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only the enter transition is set: a vertical expand combined with a 500 ms scale-in.
        // Hiding uses AnimatedVisibility's default exit.
        AnimatedVisibility(
            visible = isImageVisible,
            enter = expandVertically() + scaleIn(tween(500)),
        ) {
            CompetitorImageLarge(
                modifier = Modifier.padding(bottom = AppTheme.spacers.medium),
                selfImage = competitor.selfImage,
                sportImage = competitor.sportImage,
                tag = tag,
            )
        }
        // The name stays visible in both states and is capped at two lines, ending in an ellipsis.
        Text(
            text = competitor.name,
            modifier = Modifier.testTag(tag, "name"),
            color = AppTheme.colors.contentPrimary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = AppTheme.typography.body2,
        )
    }
}

@Composable
private fun Score(
    modifier: Modifier = Modifier,
    title: String,
    score: String,
    scoreA: Boolean,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The title is uppercased and drawn in contentSelected when scoreA is true, otherwise in
        // contentSecondary.
        Text(
            text = title.uppercase(),
            modifier = Modifier.testTag("score_title"),
            color = if (scoreA) {
                AppTheme.colors.contentSelected
            } else {
                AppTheme.colors.contentSecondary
            },
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.typography.title1,
        )
        // Kept to one line and ellipsized within the 110dp column, so long middle text never makes
        // the row taller.
        Text(
            text = score,
            modifier = Modifier.testTag("score_subtitle"),
            color = AppTheme.colors.contentPrimary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.typography.caption,
        )
    }
}
