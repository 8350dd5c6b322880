/*
 * Retrofit contract for a max-bet lookup: a serializable request holding a bet type and outcome
 * list is POSTed as the JSON body, and the reply's single decimal comes back in an MwResult that
 * separates success from a network error without an error payload.
 */
package pm.tech.block.subs.jalvedor_v2.max_bet

import kotlinx.serialization.Serializable
import retrofit2.http.Body
import retrofit2.http.POST
import bettype.BetTypeDto
import pm.tech.block.subs.jalvedor_v2.common.network.BetPlacementOutcomeRequest
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import pm.tech.network.serialisable.BigDecimalJson

interface MaxBetApi {
    /**
     * The relative path is resolved against the Retrofit instance's base URL.
     */
    @POST("api/v1/max-bet")
    suspend fun fetchMaxBet(
        @Body request: MaxBetRequest,
    ): MwResult<MaxBetResponse, NetworkError<Unit>>

    // Requests

    @Serializable
    data class MaxBetRequest(
        val betType: BetTypeDto,
        val outcomes: List<BetPlacementOutcomeRequest>,
    )

    // Responses

    @Serializable
    data class MaxBetResponse(
        val maxBet: BigDecimalJson
    )
}
