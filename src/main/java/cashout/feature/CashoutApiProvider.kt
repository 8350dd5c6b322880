/*
 * Builds a MarketsScoreboardApi through the given RetrofitClient's create call.
 */
package cashout.feature

import app.retrofit.RetrofitClient
import scoreboard.api.MarketsScoreboardApi

class CashoutApiProvider {

    fun createCashoutApi(
        retrofitFactory: RetrofitClient
    ) : MarketsScoreboardApi = retrofitFactory.create(MarketsScoreboardApi::class.java)
}
