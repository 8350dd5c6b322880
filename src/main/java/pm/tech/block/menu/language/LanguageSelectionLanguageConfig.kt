/*
 * Serializable entry for one selectable language, carrying its id, title and icon.
 */
package pm.tech.block.menu.language

import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ImageConfig

@Serializable
data class LanguageSelectionLanguageConfig(
    val id: String,
    val title: String,
    val icon: ImageConfig,
)
