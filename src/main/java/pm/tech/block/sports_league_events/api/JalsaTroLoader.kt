package pm.tech.block.sports_league_events.api

/** Opens the paged source of a league's events for the sport, tournament and segment asked. */
internal fun interface JalsaTroLoader {
    fun open(params: JalsaTroSourceImpl.Params): JalsaTroSource
}
