/*
 * Creates Retrofit-backed interfaces for the games recommender API and the casino categories API
 * from a shared RetrofitClient.
 */
package gameslist

import app.retrofit.RetrofitClient
import casino.categories.api.CasinoCategoriesApi
import pm.tech.block.games.list.by_recommender.GamesRecommenderApi

class GamesListModule {

	fun provideGamesListApi(retrofitFactory: RetrofitClient): GamesRecommenderApi {
		return retrofitFactory.create(GamesRecommenderApi::class.java)
	}

	fun provideGamesApi(retrofitFactory: RetrofitClient): CasinoCategoriesApi {
		return retrofitFactory.create(CasinoCategoriesApi::class.java)
	}
}
