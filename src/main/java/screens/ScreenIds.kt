package screens

import app.navigation.screens.AppScreen

object ScreenIds {
    /**
     * Screens that may turn to landscape: the ones a casino game plays in.
     */
    val supportsLandscapeMode: Set<String> = setOf(
        AppScreen.casino_game_launch_screen.name,
        AppScreen.casino_game_demo_screen.name,
    )
}
