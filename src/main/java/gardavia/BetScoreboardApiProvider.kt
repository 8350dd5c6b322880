/*
 * Obtains the BetScoreboardApi implementation by passing its interface class to the supplied
 * RetrofitClient's create.
 */
package gardavia

import app.retrofit.RetrofitClient

class BetScoreboardApiProvider {
    fun provideBetScoreboardApi(retrofitFactory: RetrofitClient): BetScoreboardApi = retrofitFactory.create(
        BetScoreboardApi::class.java
    )
}
