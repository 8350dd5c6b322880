/*
 * Exposes a factory method that asks the given RetrofitClient for a TournamentsApi implementation.
 */
package app.tournament

import app.retrofit.RetrofitClient
import app.sports.tournaments.TournamentsApi

class LeaguesApiModule {

    fun provideLeaguesApi(retrofitFactory: RetrofitClient): TournamentsApi =
        retrofitFactory.create(TournamentsApi::class.java)

}
