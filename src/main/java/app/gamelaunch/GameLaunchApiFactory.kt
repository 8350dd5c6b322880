/*
 * Creates the GameLaunchApi implementation from a RetrofitClient.
 */
package app.gamelaunch

import app.retrofit.RetrofitClient
import pm.tech.block.games.launch.GameLaunchApi

internal class GameLaunchApiFactory {

    fun provideGameLaunchApi(retrofitFactory: RetrofitClient): GameLaunchApi =
        retrofitFactory.create(GameLaunchApi::class.java)
}
