/*
 * Builds the Retrofit implementation of the prioritized events API from the given client.
 */
package sports.lobby

import app.retrofit.RetrofitClient
import lobby.network.PrioritizedEventsApi

class LobbyApiFactory {
    fun createLobbyApi(retrofitFactory: RetrofitClient) =
        retrofitFactory.create(PrioritizedEventsApi::class.java)
}
