package pm.tech.block.subs.jalvedor_v2.max_bet

import Zk.a_2
import Zk.o_2
import bettype.BetTypeDto
import pm.tech.block.subs.jalvedor_v2.common.network.BetPlacementOutcomeRequest
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import pm.tech.network.serialisable.BigDecimalJson

/**
 * Sends the bet type with every outcome and gets back one maximum stake; callers branch on
 * MwResult success or error.
 */
internal interface MaxBetApi {
    @o_2("api/v1/max-bet")
    suspend fun fetchMaxBet(
        @a_2 request: MaxBetRequest,
    ): MwResult<MaxBetResponse, NetworkError<Unit>>

    // Requests

    @R9.o_2
    data class MaxBetRequest(
        val betType: BetTypeDto,
        val outcomes: List<BetPlacementOutcomeRequest>,
    )

    // Responses

    @R9.o_2
    data class MaxBetResponse(
        val maxBet: BigDecimalJson
    )
}
