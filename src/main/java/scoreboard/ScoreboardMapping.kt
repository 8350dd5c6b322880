package scoreboard

/** Maps the scoreboard feature's state to what the event page's scoreboard shows. */
interface ScoreboardMapping {
    fun map(scoreboardState: scoreboard3.ScoreboardState, isSuspended: Boolean): ScoreboardState
}

/** Makes the scoreboard mapping of one scoreboard node's titles. */
internal fun interface ScoreboardMappingFactory {
    fun create(args: ScoreboardMapper.ScoreboardArgs): ScoreboardMapping
}
