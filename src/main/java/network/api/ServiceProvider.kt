package network.api

import app.jalsatro.JalsaTroApi
import app.retrofit.RetrofitClient

class ServiceProvider {

    /**
     * Builds a JalsaTroApi from the given client; this class keeps no state.
     */
    fun createService(
        retrofitFactory: RetrofitClient,
    ): JalsaTroApi =
        retrofitFactory.create(JalsaTroApi::class.java)
}
