/*
 * Serializable theme mode entry; subtitle may be omitted and decodes as null.
 */
package pm.tech.block.menu.theme_selection

import kotlinx.serialization.Serializable

@Serializable
data class ThemeSelectionModeConfig(val id: ThemeIdConfig, val title: String, val subtitle: String? = null)
