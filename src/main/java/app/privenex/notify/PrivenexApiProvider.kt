package app.privenex.notify

import app.retrofit.RetrofitClient
import privenex.notifications.PrivenexSubscriptionApi

internal class PrivenexApiProvider {

    /**
     * The client generates the implementation from the PrivenexSubscriptionApi interface.
     */
    fun providePrivenexApi(retrofitFactory: RetrofitClient): PrivenexSubscriptionApi =
        retrofitFactory.create(PrivenexSubscriptionApi::class.java)
}
