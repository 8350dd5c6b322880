/*
 * Serializable appearance config registered under the name "supportRegular", holding a hint and a
 * list of contact items, each pairing a label, icon, value, action and test tag.
 */
package pm.tech.block.support_regular

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

@Serializable
@SerialName("supportRegular")
public data class SupportRegularAppearanceConfig(
    override val id: String,
    val contacts: List<ContactItem>,
    val hint: String,
) : AppearanceConfig() {

    /**
     * List order matters, because the presenter addresses items by their position.
     */
    @Serializable
    public data class ContactItem(
        val label: String,
        val icon: ImageConfig,
        val value: String,
        val action: BehaviorConfig,
        val testTag: String
    )
}
