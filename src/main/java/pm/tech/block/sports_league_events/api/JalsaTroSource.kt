package pm.tech.block.sports_league_events.api

import pm.tech.network.MwResult

interface JalsaTroSource {
    fun getSportId(): String
    fun reset()
    suspend fun load(): MwResult<JalsaTroLazyState, Unit>

    /**
     * jalsaTro holds every page loaded since the last reset.
     */
    data class JalsaTroLazyState(
        val jalsaTro: List<JalsaTroResponse>,
        val isBottomReached: Boolean
    )
}
