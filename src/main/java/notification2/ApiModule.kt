/*
 * Builds the push-tracking API client through the supplied network factory.
 */
package notification2

import app.network.NetworkFactory
import app.push.PushApi

class ApiModule {

    fun provideApi(networkFactory: NetworkFactory): PushApi {
        return networkFactory.create(PushApi::class.java)
    }
}
