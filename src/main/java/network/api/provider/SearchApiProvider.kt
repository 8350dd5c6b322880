/*
 * Creates the ProvidersApi Retrofit service from the supplied RetrofitClient each time it is
 * called.
 */
package network.api.provider

import app.retrofit.RetrofitClient
import providers.api.ProvidersApi

internal class SearchApiProvider {
    fun createSearchApi(retrofitFactory: RetrofitClient): ProvidersApi = retrofitFactory.create(ProvidersApi::class.java)
}
