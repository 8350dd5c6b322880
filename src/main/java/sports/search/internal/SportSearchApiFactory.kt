/*
 * Builds the Retrofit implementation of the sports search API from the shared client.
 */
package sports.search.internal

import app.retrofit.RetrofitClient
import sports.search.api.SportsSearchApi

internal class SportSearchApiFactory {
    fun createSportSearchApi(retrofitFactory: RetrofitClient): SportsSearchApi =
        retrofitFactory.create(SportsSearchApi::class.java)
}
