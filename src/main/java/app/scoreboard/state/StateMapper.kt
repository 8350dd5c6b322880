package app.scoreboard.state

/** Turns an event's scoreboard input into what its scoreboard shows. */
interface StateMapper {
    fun map(state: ScoreboardInput): ScoreboardState
}
