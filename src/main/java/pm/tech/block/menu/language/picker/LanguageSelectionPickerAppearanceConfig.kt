/*
 * Serializable appearance config for a language picker block, carrying its id, a title and the
 * selectable languages.
 */
package pm.tech.block.menu.language.picker

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.block.menu.language.LanguageSelectionLanguageConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * Under polymorphic AppearanceConfig decoding, this name is the type value that selects this
 * class.
 */
@SerialName("languageSelectionPicker")
@Serializable
data class LanguageSelectionPickerAppearanceConfig(
    override val id: String,
    val title: String,
    val languages: List<LanguageSelectionLanguageConfig>,
) : AppearanceConfig()
