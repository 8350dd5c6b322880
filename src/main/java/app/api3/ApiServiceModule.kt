/*
 * Makes Retrofit service interfaces for the games categories, games and similar games APIs, each
 * from its interface class through the given RetrofitClient's create, so the caller supplies the
 * client.
 */
package app.api3

import app.games.categories.GamesCategoriesApi
import app.retrofit.RetrofitClient
import casino.games.GamesApi
import games.similar.SimilarGamesApi

class ApiServiceModule {

    internal fun provideAuthApi(
        retrofitFactory: RetrofitClient
    ): GamesCategoriesApi = retrofitFactory.create(GamesCategoriesApi::class.java)

    internal fun provideMarketsApi(
        retrofitFactory: RetrofitClient
    ): GamesApi = retrofitFactory.create(GamesApi::class.java)

    fun provideBetsApi(
        retrofitFactory: RetrofitClient
    ): SimilarGamesApi = retrofitFactory.create(SimilarGamesApi::class.java)
}
