/*
 * Builds a NotificationCountApi by asking the given RetrofitClient to create it for that
 * interface, once per call.
 */
package app.api

import app.notifications.NotificationCountApi
import app.retrofit.RetrofitClient

class ApiServiceProvider {
    fun createApiService(retrofitFactory: RetrofitClient): NotificationCountApi {
        return retrofitFactory.create(NotificationCountApi::class.java)
    }
}
