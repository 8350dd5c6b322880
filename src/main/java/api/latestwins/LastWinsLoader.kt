package api.latestwins

import pm.tech.block.games.latest_wins.GartaRoFeature.LoadState.LoadedState
import pm.tech.network.MwResult

/**
 * Gives the latest wins one at a time from what it has fetched.
 */
interface LastWinsLoader {

    /** The next win, or null when none is at hand. */
    fun nextWin(): LoadedState.LatestWin?

    /** Drops what is at hand and fetches again. */
    suspend fun load(): MwResult<Unit, Unit>
}
