/*
 * Returns whatever ProvidersApi implementation the passed RetrofitClient creates for that
 * interface, and holds no state of its own.
 */
package app.api2

import app.casino.providers.ProvidersApi
import app.retrofit.RetrofitClient

class ApiServiceFactory {
    internal fun createApiService(retrofitFactory: RetrofitClient): ProvidersApi {
        return retrofitFactory.create(ProvidersApi::class.java)
    }
}
