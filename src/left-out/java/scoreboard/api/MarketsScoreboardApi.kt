package scoreboard.api

import Zk.a_2
import Zk.o_2
import pm.tech.block.subs.sports.common.events_list.data.MarketsScoreboardLongPollingRequest
import pm.tech.block.subs.sports.common.events_list.data.MarketsScoreboardLongPollingResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface MarketsScoreboardApi {

    /**
     * Suspends for one long-polling round; the result is either a map of responses keyed by String
     * or a NetworkError<Unit>.
     */
    @o_2("api/native/v2/events/markets-scoreboards")
    suspend fun fetchMarketsScoreboards(
        @a_2
        request: MarketsScoreboardLongPollingRequest
    ): MwResult<Map<String, MarketsScoreboardLongPollingResponse>, NetworkError<Unit>>
}
