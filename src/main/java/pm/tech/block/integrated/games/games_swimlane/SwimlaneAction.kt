/*
 * Maps a swimlane's appearance config to the navigation that runs when the swimlane's action
 * fires. The factory picks an implementation by config subtype, and each run reads its parameters
 * from the config's actionConfig JSON before dispatching. The recommender variant switches to the
 * casino lobby tab and may push a screen for the first game type. The categories variant passes a
 * model and a comma-joined category list to the lobby tab and then pushes the categories screen.
 */
package pm.tech.block.integrated.games.games_swimlane

import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import app.priratro.behavior.NavigationScope
import pm.tech.core.sdui.config.action.chainAction
import pm.tech.core.sdui.config.action.pushScreen
import pm.tech.core.sdui.config.action.switchTab
import pm.tech.core.sdui.config.action.withMapArguments
import app.navigation.screens.AppScreen

interface SwimlaneAction {
    fun run()

    companion object Factory {
        // The config subtype alone decides which action class runs, and each class keeps its
        // narrowed config type.
        fun create(
            navigationDispatcher: EffectDispatcher,
            config: GamesSwimlaneAppearanceConfig
        ): SwimlaneAction = when (config) {
            is GamesSwimlaneAppearanceConfig.ByRecommender -> {
                RecommenderAction(
                    navigationDispatcher = navigationDispatcher,
                    config = config
                )
            }
            is GamesSwimlaneAppearanceConfig.ByCategories -> {
                CategoriesAction(
                    navigationDispatcher = navigationDispatcher,
                    config = config
                )
            }
            is GamesSwimlaneAppearanceConfig.Favourites -> {
                TODO("Would be implemented in scope of block migration")
            }
            is GamesSwimlaneAppearanceConfig.Recent -> {
                TODO("Would be implemented in scope of block migration")
            }
            is GamesSwimlaneAppearanceConfig.Similar -> {
                TODO("Would be implemented in scope of block migration")
            }
        }
    }

    class RecommenderAction(
        private val navigationDispatcher: EffectDispatcher,
        private val config: GamesSwimlaneAppearanceConfig.ByRecommender
    ) : SwimlaneAction {

        override fun run() {
            // Only the first listed game type decides which screen follows the lobby tab.
            val gameType = config.config.actionConfig["game_types"]
                ?.jsonArray
                ?.firstOrNull()
                ?.jsonPrimitive
                ?.contentOrNull

            // Only these exact strings select a follow-up screen, so a missing key, an empty array
            // or a JSON null first element ends up as null. For example, ["slots","bingo"] gives
            // slots_casino_screen, while ["bingo","slots"] gives bingo_games_screen.
            val screen = when (gameType) {
                "virtual-sports" -> AppScreen.virtual_games_screen
                "tv-games" -> AppScreen.tv_games_screen
                "instant-games" -> AppScreen.instant_games_screen
                "bingo" -> AppScreen.bingo_games_screen
                "slots" -> AppScreen.slots_casino_screen
                "live-casino" -> AppScreen.live_casino_screen
                else -> null
            }

            navigationDispatcher.dispatch {
                navigateToRecommender(
                    screen = screen
                )
            }
        }

        private fun NavigationScope.navigateToRecommender(
            screen: AppScreen?
        ) {
            // The tab switch always happens, even when no matching screen was found.
            val lobby = switchTab(
                AppScreen.casino_lobby_screen
            )
            // With a null screen the user only lands on the lobby tab, and otherwise the push is
            // chained so it follows the tab switch.
            if (screen != null) {
                lobby.chainAction {
                    pushScreen(screenId = screen)
                }
            }
        }
    }

    class CategoriesAction(
        private val navigationDispatcher: EffectDispatcher,
        private val config: GamesSwimlaneAppearanceConfig.ByCategories
    ) : SwimlaneAction {

        override fun run() {
            // A missing or JSON null model aborts without any navigation.
            val model = config.config.actionConfig["model"]
                ?.jsonPrimitive
                ?.contentOrNull
                ?: return

            // Null entries are dropped and the rest are joined with commas, so ["a", null, "b"]
            // becomes "a,b". A missing key aborts, but an empty array gives "" and navigation
            // still happens.
            val categories = config.config.actionConfig["categories"]
                ?.jsonArray
                ?.mapNotNull {
                    it.jsonPrimitive.contentOrNull
                }
                ?.joinToString(",")
                ?: return

            navigationDispatcher.dispatch {
                navigateToCategories(
                    model = model,
                    categories = categories
                )
            }
        }

        private fun NavigationScope.navigateToCategories(
            model: String,
            categories: String
        ) {
            // The model and categories arguments are attached to the lobby tab switch, not to the
            // pushed categories screen.
            switchTab(AppScreen.casino_lobby_screen).withMapArguments(
                mapOf(
                    "model" to model,
                    "categories" to categories
                )
            ).chainAction {
                pushScreen(screenId = AppScreen.casino_games_by_categories_screen)
            }
        }
    }
}
