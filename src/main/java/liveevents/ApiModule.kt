/*
 * Builds the events and filters API services by passing each interface class to create on the
 * supplied RetrofitClient.
 */
package liveevents

import app.retrofit.RetrofitClient
import braroria.RenvoTecEventsApi
import source.FiltersApi

class ApiModule {

    fun provideEventsApi(retrofitFactory: RetrofitClient): RenvoTecEventsApi =
        retrofitFactory.create(RenvoTecEventsApi::class.java)

    fun provideFiltersApi(retrofitFactory: RetrofitClient): FiltersApi =
        retrofitFactory.create(FiltersApi::class.java)
}
