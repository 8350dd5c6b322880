package app.core

import config.ConfigStorage
import localconfig.LocalConfigProvider
import pm.tech.core.sdui.config.AppSduiConfig
import sdui.config.SduiConfigParser

/**
 * The app config from the stored copy that the launch screen refreshed from the backend.
 */
class AppSduiConfigProvider(
    private val configStorage: ConfigStorage,
    private val parser: SduiConfigParser,
) : LocalConfigProvider {

    override fun load(): AppSduiConfig {
        val json = checkNotNull(configStorage.get()) { "No config is stored" }
        return checkNotNull(parser.parseAppSduiConfig(json)) { "The stored config cannot be read" }
    }
}
