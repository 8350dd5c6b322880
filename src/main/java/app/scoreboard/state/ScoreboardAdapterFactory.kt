package app.scoreboard.state

import scoreboard.ScoreboardAdapter

/** Makes the scoreboard adapter of the given day and badge labels. */
fun interface ScoreboardAdapterFactory {
    fun create(param: ScoreboardStateMapper.Params): ScoreboardAdapter
}
