/*
 * Builds each API interface by handing its class token to the given RetrofitClient's create; the
 * factory keeps no state of its own.
 */
package api.services

import app.retrofit.RetrofitClient
import app.games.data.GamesApi
import app.casino.recommender.GamesApi as RecommenderGamesApi
import app.games.SimilarGamesApi

/**
 * Creates the Retrofit API services.
 */
class ApiServiceFactory {
    fun createGamesApi(retrofitFactory: RetrofitClient): GamesApi = retrofitFactory.create(GamesApi::class.java)

    /**
     * Internal, so only this module can build the recommender GamesApi, which is imported under an
     * alias because its simple name clashes with the other GamesApi.
     */
    internal fun createRecommenderGamesApi(retrofitFactory: RetrofitClient): RecommenderGamesApi =
        retrofitFactory.create(RecommenderGamesApi::class.java)

    fun createSimilarGamesApi(retrofitFactory: RetrofitClient): SimilarGamesApi =
        retrofitFactory.create(SimilarGamesApi::class.java)
}
