/*
 * Describes a menu group block as decoded from JSON: a title row with two icons and a flag for
 * whether it starts open (false when absent). Beneath it are sections, each a list of buttons with
 * their own actions.
 */
package pm.tech.block.menu.group

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * A collapsible menu group: a title row and, while expanded, sections of menu buttons.
 */
@Serializable
@SerialName("menuGroup")
data class MenuGroupAppearanceConfig(
    override val id: String,
    val title: String,
    val testTag: String? = null,
    val leadingIcon: ImageConfig,
    val trailingIcon: ImageConfig,
    val initiallyExpanded: Boolean = false,
    val sections: List<Section>,
) : AppearanceConfig() {

    /**
     * title and testTag fall back to null when the JSON leaves them out; items is required.
     */
    @Serializable
    data class Section(
        val title: String? = null,
        val testTag: String? = null,
        val items: List<Item>,
    )

    /**
     * Only leadingIcon may be absent; trailingIcon and action must be given for every item.
     */
    @Serializable
    data class Item(
        val title: String,
        val testTag: String? = null,
        val leadingIcon: ImageConfig? = null,
        val trailingIcon: ImageConfig,
        val action: BehaviorConfig,
    )
}
