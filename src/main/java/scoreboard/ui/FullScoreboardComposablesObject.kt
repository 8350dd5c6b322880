package scoreboard.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import scoreboard.ScoreboardState

/** The full scoreboard under the name the event page's scoreboard view calls. */
object FullScoreboardComposables {
    @Composable
    fun fullScoreboardLoaded(modifier: Modifier, state: ScoreboardState.Loaded) =
        FullScoreboardLoaded(modifier = modifier, description = state)
}
