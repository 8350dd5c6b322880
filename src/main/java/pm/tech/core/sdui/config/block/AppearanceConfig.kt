/*
 * Polymorphic serializable base for appearance entries, each of which must supply an id.
 */
package pm.tech.core.sdui.config.block

import kotlinx.serialization.Serializable

@Serializable
abstract class AppearanceConfig {
    abstract val id: String
}
