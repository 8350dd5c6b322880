package app.config

import pm.tech.core.sdui.config.screen.ScreenConfig

/**
 * Gives the config of a screen by its id.
 */
fun interface ScreenConfigProvider {
    /**
     * Throws IllegalArgumentException when the config has no screen with this id.
     */
    fun provide(screenId: String): ScreenConfig
}
