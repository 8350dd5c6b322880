package app.gamelaunch

import app.retrofit.RetrofitFactory
import pm.tech.block.games.launch.GameLaunchApi

internal class GameLaunchApiFactory {

    /**
     * Retrofit builds the GameLaunchApi implementation from the annotated interface.
     */
    fun provideGameLaunchApi(retrofitFactory: RetrofitFactory): GameLaunchApi =
        retrofitFactory.create(GameLaunchApi::class.java)
}
