package app.jalvedor.outcome

import pm.tech.block.subs.jalvedor_base.network.JalvedorResponse
import pm.tech.block.subs.outcome_feature.outcomes.AddOutcomeRequestBody
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Jalvedor endpoints; every call sends the anonymous user token header, which may be null when none
 * is stored yet.
 */
interface OutcomeApi {
    /**
     * Returns the raw Response so the caller can read the new token from the response headers.
     */
    @POST("api/native/v1/betslips/outcomes/{outcomeId}")
    suspend fun addOutcome(
        @Header("x-anonymous-user-token") token: String?,
        @Path("outcomeId") outcomeId: String,
        @Body body: AddOutcomeRequestBody
    ): Response<JalvedorResponse>

    /**
     * DELETE on this outcome's path; a success carries the updated jalvedor.
     */
    @DELETE("api/native/v1/betslips/outcomes/{outcomeId}")
    suspend fun getOutcome(
        @Header("x-anonymous-user-token") token: String?,
        @Path("outcomeId") outcomeId: String
    ): MwResult<JalvedorResponse, NetworkError<Unit>>

    @DELETE("api/native/v1/betslips")
    suspend fun createJalvedor(
        @Header("x-anonymous-user-token") token: String?
    ): MwResult<Unit, NetworkError<Unit>>

    /**
     * DELETE of inactive outcomes; a success carries the remaining jalvedor.
     */
    @DELETE("api/native/v1/betslips/outcomes/inactive-outcomes")
    suspend fun getInactiveOutcomes(
        @Header("x-anonymous-user-token") token: String?
    ): MwResult<JalvedorResponse, NetworkError<Unit>>
}
