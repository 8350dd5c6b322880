/*
 * Looks up appearance configs by key; resolveAppearance defaults to findAppearance, so
 * implementers need only supply the lookup.
 */
package pm.tech.core.sdui

import pm.tech.core.sdui.config.block.AppearanceConfig
import sdui.config.AppearanceKey

interface AppearanceResolver {

    fun findAppearance(
        appearanceKey: AppearanceKey
    ): AppearanceConfig?

    fun resolveAppearance(
        appearanceKey: AppearanceKey
    ): AppearanceConfig? {
        return findAppearance(appearanceKey)
    }
}
