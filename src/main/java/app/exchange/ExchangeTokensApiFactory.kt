/*
 * Asks the given RetrofitClient to create an ExchangeTokensApi from its interface class.
 */
package app.exchange

import app.retrofit.RetrofitClient
import pm.tech.core.great.migration.ExchangeTokensApi

class ExchangeTokensApiFactory {

    fun createExchangeTokensApi(retrofitFactory: RetrofitClient): ExchangeTokensApi {
        return retrofitFactory.create(ExchangeTokensApi::class.java)
    }
}
