/*
 * Declares suspend Retrofit endpoints for cashout on one path: a GET that returns cashout info for
 * a list of bet ids, and a POST that sends a CashoutRequest body. Both results come wrapped in
 * MwResult.
 */
package cashout

import pm.tech.block.subs.bet_history.cashout_feature.CashoutInfoResponse
import pm.tech.block.subs.bet_history.cashout_feature.data.CashoutRequest
import pm.tech.block.subs.bet_history.cashout_feature.data.CashoutResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CashoutApi {

    @GET(value = "api/v1/bet/cashout")
    suspend fun fetchCashoutInfo(
        @Query(value = "betIds")
        betIds: List<String>
    ): MwResult<List<CashoutInfoResponse>, NetworkError<Unit>>

    @POST(value = "api/v1/bet/cashout")
    suspend fun requestCashout(
        @Body request: CashoutRequest
    ): MwResult<CashoutResponse, NetworkError<Unit>>

}
