/*
 * Hands out four Retrofit service interfaces, each made by passing its class to the supplied
 * RetrofitClient's create. The function names differ from the types they return: provideBetApi
 * yields MarketsApi, provideOddsApi yields EventInfoApi, and provideDetailsApi yields
 * ScoreboardService.
 */
package sportevent

import additional.content.api.AdditionalContentApi
import app.jalvedor.mapping.ScoreboardService
import app.retrofit.RetrofitClient
import markets.groups.MarketsApi
import sport.event.info.EventInfoApi

internal class SportEventApiProvider {
    fun provideSportEventApi(retrofitFactory: RetrofitClient): AdditionalContentApi = retrofitFactory.create(
        AdditionalContentApi::class.java
    )

    fun provideBetApi(retrofitFactory: RetrofitClient): MarketsApi = retrofitFactory.create(
        MarketsApi::class.java
    )

    fun provideOddsApi(retrofitFactory: RetrofitClient): EventInfoApi = retrofitFactory.create(
        EventInfoApi::class.java
    )

    fun provideDetailsApi(retrofitFactory: RetrofitClient): ScoreboardService = retrofitFactory.create(
        ScoreboardService::class.java
    )
}
