/*
 * Supplies an AbaApi implementation created by the given RetrofitClient and a JsonHolder wrapping
 * a freshly configured Json instance.
 */
package api.network

import aba.assets.AbaApi
import app.retrofit.RetrofitClient
import app.webbridge.JsonHolder
import kotlinx.serialization.json.Json

class NetworkModule {

    fun createApi(
        retrofitFactory: RetrofitClient
    ): AbaApi = retrofitFactory.create(AbaApi::class.java)

    fun createJsonClient() = JsonHolder(
        Json {
            c(true)
        }
    )

}
