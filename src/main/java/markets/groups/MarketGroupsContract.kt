/*
 * Declares a PlaybackHandle whose load fetches the markets of one market group for one event,
 * returning MwResult with the market list or a NetworkError.
 */
package markets.groups

import countdown.PlaybackHandle
import pm.tech.block.subs.sports.market.row.data.MarketResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface MarketGroupsContract : PlaybackHandle {

    data class Args(
        val eventId: String,
        val marketGroupId: String,
    )

    suspend fun load(args: Args): MwResult<List<MarketResponse>, NetworkError<Unit>>
}
