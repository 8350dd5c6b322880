package app.config

/**
 * The config the app runs on, as MainActivity sees it.
 */
fun interface AppConfig {
    /**
     * When the config was last stored; a saved UI state from another config is not restored.
     */
    fun timestamp(): Long
}
