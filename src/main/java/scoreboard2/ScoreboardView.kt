/*
 * Chooses what to draw by scoreboard state, showing the skeleton while loading and the full board
 * once loaded.
 */
package scoreboard2

import app.scoreboard.state.ScoreboardState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ScoreboardView(modifier: Modifier, description: ScoreboardState) {
    return when (description) {
        is ScoreboardState.Loaded -> LoadedScoreboard(modifier = modifier, description = description)
        ScoreboardState.Loading -> ScoreboardLoading(modifier = modifier)
    }
}
