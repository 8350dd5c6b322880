package jalvedor.settings

import jalvedor.db.JalvedorSettingsWithFreebets
import pm.tech.block.subs.jalvedor_v2.settings.network.SettingsApi

/**
 * Turns the slip settings the server sends into the form the slip keeps them in.
 */
interface JalvedorSettingsMapper {
    fun map(response: SettingsApi.JalvedorSettingsResponse): JalvedorSettingsWithFreebets
}
