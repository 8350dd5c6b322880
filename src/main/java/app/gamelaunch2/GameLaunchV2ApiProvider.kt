/*
 * Builds the GameLaunchV2Api service by passing its interface class to the supplied
 * RetrofitClient's create method.
 */
package app.gamelaunch2

import app.retrofit.RetrofitClient
import pm.tech.block.games.launch.v2.GameLaunchV2Api

internal class GameLaunchV2ApiProvider {

    fun createGameLaunchApi(retrofitFactory: RetrofitClient): GameLaunchV2Api {
        return retrofitFactory.create(GameLaunchV2Api::class.java)
    }
}
