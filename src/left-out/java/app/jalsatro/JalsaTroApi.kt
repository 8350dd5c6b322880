package app.jalsatro

import Zk.a_2
import Zk.o_2
import Zk.s_2
import pm.tech.block.sports_league_events.api.JalsaTroRequest
import pm.tech.block.sports_league_events.api.JalsaTroResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface JalsaTroApi {
    /**
     * The error side is NetworkError<Unit>, so callers get no typed error payload.
     */
    @o_2("api/native/v3/events/{sportId}")
    suspend fun fetchJalsaTro(
        @s_2("sportId") sportId: String,
        @a_2 request: JalsaTroRequest
    ): MwResult<JalsaTroResponse, NetworkError<Unit>>
}
