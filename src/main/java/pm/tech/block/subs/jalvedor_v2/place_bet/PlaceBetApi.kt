/*
 * Declares a Retrofit endpoint that posts a bet with an idempotency key header. The call returns
 * no body on success, or a network error that carries a rejection payload. The request and
 * rejection types are kotlinx-serializable so they can be the call's encoded body and decoded
 * error.
 */
package pm.tech.block.subs.jalvedor_v2.place_bet

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import bettype.BetTypeDto
import kotlinx.serialization.Serializable
import pm.tech.block.subs.jalvedor_v2.common.network.BetPlacementOutcomeRequest
import pm.tech.block.subs.jalvedor_v2.common.network.OddsChangePolicy
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface PlaceBetApi {
    @POST("api/v1/bet")
    suspend fun placeBet(@Header("X-Idempotency-Key") idempotencyKey: String, @Body request: PlaceBetRequest): MwResult<Unit, NetworkError<BetRejectedResponse>>

    /**
     * Decoded as the error body when the server refuses a placement.
     */
    @Serializable
    data class BetRejectedResponse(
        val errorCode: Int,
        val errorMessage: String,
        val haveOddsChanged: Boolean,
    )

    @Serializable
    data class PlaceBetRequest(
        val betType: BetTypeDto,
        val amount: Double,
        val acceptOddsChange: OddsChangePolicy.Parsed.Values,
        val freebetId: String?,
        val outcomes: List<BetPlacementOutcomeRequest>,
    )
}
