/*
 * Serializable asset set mapping string keys to remote image configurations.
 */
package pm.tech.core.sdui.config.assets

import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ImageConfig

@Serializable
data class Assets(
    val sportIcons: Map<String, ImageConfig.Remote>,
)
