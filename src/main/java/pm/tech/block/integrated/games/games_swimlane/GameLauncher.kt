/*
 * Turns a request to start a game into a navigation effect. Callers get an implementation from the
 * companion factory, and each launch dispatches a block that opens either the preview screen or
 * the launch screen. The game's type, server id, launch type and optional image travel as map
 * arguments. The preview flag is fixed at construction, so one instance always targets the same
 * screen.
 */
package pm.tech.block.integrated.games.games_swimlane

import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import app.games.nav.GameLaunchArg
import app.priratro.behavior.NavigationScope
import pm.tech.core.sdui.config.action.openScreen
import pm.tech.core.sdui.config.action.withMapArguments
import app.navigation.screens.AppScreen

interface GameLauncher {
    fun launch(
        productType: String,
        gameId: String,
        realLaunchType: String,
        imageUrl: String?
    )

    companion object {
        fun create(
            navigationDispatcher: EffectDispatcher,
            preview: Boolean,
        ): GameLauncher =
            GameLauncherImpl(
                navigationDispatcher = navigationDispatcher,
                preview = preview
            )
    }

    class GameLauncherImpl(
        private val navigationDispatcher: EffectDispatcher,
        private val preview: Boolean,
    ) : GameLauncher {

        override fun launch(
            productType: String,
            gameId: String,
            realLaunchType: String,
            imageUrl: String?
        ) {
            // The navigation runs as the dispatch block's NavigationScope receiver, which is the
            // only scope where the navigateToGame extension can be called.
            navigationDispatcher.dispatch {
                navigateToGame(
                    productType = productType,
                    gameId = gameId,
                    realLaunchType = realLaunchType,
                    imageUrl = imageUrl
                )
            }
        }

        private fun NavigationScope.navigateToGame(
            productType: String,
            gameId: String,
            realLaunchType: String,
            imageUrl: String?
        ) {
            // The preview flag picks the screen, and buildArguments receives productType as
            // gameType and gameId as gameIdOnServer, while imageUrl may stay null.
            openScreen(
                screen = if (preview) AppScreen.casino_game_preview_screen else AppScreen.casino_game_launch_screen
            ).withMapArguments(
                GameLaunchArg.buildArguments(
                    gameType = productType,
                    gameIdOnServer = gameId,
                    realLaunchType = realLaunchType,
                    imageUrl = imageUrl
                )
            )
        }
    }
}
