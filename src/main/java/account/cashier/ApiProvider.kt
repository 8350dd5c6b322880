/*
 * Creates the NotificationCountApi implementation by passing its interface class to the given
 * RetrofitClient's create.
 */
package account.cashier

import app.notifications.NotificationCountApi
import app.retrofit.RetrofitClient

class ApiProvider {

    fun provideApi(
        retrofitFactory: RetrofitClient,
    ): NotificationCountApi {
        return retrofitFactory.create(NotificationCountApi::class.java)
    }
}
