package app.navigation

import pm.tech.core.sdui.config.screen.ScreenConfig
import pm.tech.core.sdui.guard.GuardConfig

/**
 * The guards a screen must pass before it opens.
 */
interface GuardedScreenConfigs {

    fun getGuards(screenConfig: ScreenConfig): List<GuardConfig>

    fun isGuarded(screenConfig: ScreenConfig): Boolean
}
