/*
 * Serializable appearance config, registered under the serial name "languageSelectionButton", for
 * a language selection button: its title, two icons, an action, the offered languages, a visual
 * style and an error toast title.
 */
package pm.tech.block.menu.language.button

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.block.menu.language.LanguageSelectionLanguageConfig
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

@Serializable
@SerialName("languageSelectionButton")
data class LanguageSelectionButtonAppearanceConfig(
    override val id: String,
    val title: String,
    val leadingIcon: ImageConfig,
    val trailingIcon: ImageConfig,
    val action: BehaviorConfig,
    val languages: List<LanguageSelectionLanguageConfig>,
    val buttonStyle: ButtonStyle,
    val errorToastTitle: String,
) : AppearanceConfig() {
    /**
     * Selects which button view LanguageSelectionButtonFactory builds for this config.
     */
    @Serializable
    enum class ButtonStyle {
        FLAG,
        DESCRIPTION,
    }
}
