package localconfig

import pm.tech.core.sdui.config.AppSduiConfig

/**
 * Gives the app config that is stored on the device.
 */
interface LocalConfigProvider {
    fun load(): AppSduiConfig
}
