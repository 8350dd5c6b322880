/*
 * Builds the NotificationApi by passing its interface class to the given RetrofitClient's create
 * method.
 */
package app.header.presenter

import app.mapping.NotificationApi
import app.retrofit.RetrofitClient

class DiscoveryServiceProvider {
    fun createService(
        retrofitFactory: RetrofitClient,
    ): NotificationApi {
        return retrofitFactory.create(NotificationApi::class.java)
    }
}
