package jalvedor.api

import http.BodyParam
import http.GetRequest
import http.HeaderParam
import http.PostRequest
import http.PutRequest
import http.QueryParam
import pm.tech.block.subs.jalvedor_base.network.JalvedorResponse
import pm.tech.block.subs.jalvedor_feature.PlaceBetError
import pm.tech.block.subs.jalvedor_feature.network.EnableFreeBetRequest
import pm.tech.block.subs.jalvedor_feature.network.SelectFreeBetIdRequest
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * The [JalvedorService] provides access to user's jalvedor.
 */
interface JalvedorService {

    /**
     * Gets user's jalvedor.
     */
    @GetRequest(JALVEDOR_URL)
    suspend fun getJalvedor(
        @HeaderParam(JALVEDOR_TOKEN_HEADER) token: String? = null,
    ): MwResult<JalvedorResponse, out NetworkError<Unit>>


    /**
     * Sets jalvedor type.
     */
    @PutRequest(JALVEDOR_TYPE_URL)
    suspend fun setJalvedorType(
        @HeaderParam(JALVEDOR_TOKEN_HEADER) token: String?,
        @BodyParam type: Int
    ): MwResult<JalvedorResponse, out NetworkError<Unit>>


    /**
     * Adjusts bet-amount.
     */
    @PutRequest(BET_AMOUNT_URL)
    suspend fun setBetAmount(
        @HeaderParam(JALVEDOR_TOKEN_HEADER) token: String?,
        @BodyParam amount: Double,
    ): MwResult<JalvedorResponse, out NetworkError<Unit>>

    /**
     * Sets the bet amount to the maximum.
     */
    @PutRequest(BET_AMOUNT_MAX_URL)
    suspend fun applyMaxBetAmount(): MwResult<JalvedorResponse, out NetworkError<Unit>>

    /**
     * Selects a FreeBet.
     */
    @PutRequest(JALVEDOR_SELECTED_FREE_BET_URL)
    suspend fun selectFreeBet(
        @BodyParam request: SelectFreeBetIdRequest,
    ): MwResult<JalvedorResponse, out NetworkError<Unit>>

    /**
     * Enables or disables the FreeBet mode.
     */
    @PutRequest(JALVEDOR_BETS_TYPE_URL)
    suspend fun enableFreeBetMode(
        @BodyParam request: EnableFreeBetRequest,
    ): MwResult<JalvedorResponse, out NetworkError<Unit>>

    /**
     * Creates new bet.
     *
     * @param oddsChangePolicy user odds change policy.
     * @param bets map betId, amount.
     * @return [MwResult] network result.
     */
    @PostRequest(BET_URL)
    suspend fun placeBet(
        @QueryParam(BET_QUERY_ODDS_CHANGE_POLICY) oddsChangePolicy: Int,
        @BodyParam bets: Map<String, Double>,
    ): MwResult<Unit, out NetworkError<PlaceBetError>>

    //region Constants
    private companion object {
        // Relative path with no leading slash; every jalvedor endpoint below is built by appending
        // a segment to it.
        const val JALVEDOR_URL = "api/native/v1/betslips"
        const val JALVEDOR_TYPE_URL = "$JALVEDOR_URL/type"
        // Target of enableFreeBetMode, which switches free-bet mode on or off.
        const val JALVEDOR_BETS_TYPE_URL = "$JALVEDOR_URL/free-bet-mode"
        const val JALVEDOR_SELECTED_FREE_BET_URL = "$JALVEDOR_URL/selected-free-bet"
        // Sent only by getJalvedor, setJalvedorType and setBetAmount; the other calls carry no token
        // header.
        const val JALVEDOR_TOKEN_HEADER = "x-anonymous-user-token"
        const val BET_AMOUNT_URL = "$JALVEDOR_URL/bet-amount"
        // Resolves to "api/native/v1/betslips/bet-amount/max"; applyMaxBetAmount sends no body and
        // no token.
        const val BET_AMOUNT_MAX_URL = "$JALVEDOR_URL/bet-amount/max"
        // Separate root from the jalvedor paths; placeBet posts here, not under betslips.
        const val BET_URL = "api/native/v1/bet"
        // Query key for placeBet, so policy 1 yields "api/native/v1/bet?oddsChangePolicy=1".
        const val BET_QUERY_ODDS_CHANGE_POLICY = "oddsChangePolicy"
    }
    //endregion
}
