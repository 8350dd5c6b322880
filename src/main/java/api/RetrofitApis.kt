/*
 * Creates Retrofit service implementations for five API interfaces, each by passing the interface
 * class to RetrofitClient.create. Nothing is cached here, so each call goes back to the client and
 * returns whatever create returns.
 */
package api

import app.retrofit.RetrofitClient
import favorites2.FavoritesApi
import pm.tech.block.subs.games_basic.common.GamePreviewApi
import pm.tech.block.subs.games_basic.favorites.data.ChangeFavouritesApi
import recent.RecentGamesApi
import bravotra.api.JalmeLinApi

internal class RetrofitApis {

    fun provideChangeFavouritesApi(retrofitFactory: RetrofitClient): ChangeFavouritesApi  =
        retrofitFactory.create(ChangeFavouritesApi::class.java)
    
    fun provideGamePreviewApi(retrofitFactory: RetrofitClient): GamePreviewApi =
        retrofitFactory.create(GamePreviewApi::class.java)

    fun provideMarketApi(retrofitFactory: RetrofitClient): FavoritesApi =
        retrofitFactory.create(FavoritesApi::class.java)

    fun provideSportApi(retrofitFactory: RetrofitClient): RecentGamesApi =
        retrofitFactory.create(RecentGamesApi::class.java)

    fun provideEventApi(retrofitFactory: RetrofitClient): JalmeLinApi =
        retrofitFactory.create(JalmeLinApi::class.java)
}
