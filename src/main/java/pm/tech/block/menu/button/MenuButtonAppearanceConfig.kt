/*
 * Serializable configuration for one menu button, identified as "menuButton" when serialized as an
 * AppearanceConfig subtype. Its internal constructor leaves creation outside the module to
 * deserialization, and action holds the click behavior.
 */
package pm.tech.block.menu.button

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

@Serializable
@SerialName("menuButton")
public data class MenuButtonAppearanceConfig internal constructor(
    public override val id: String,
    public val title: String,
    public val leadingIcon: ImageConfig,
    public val trailingIcon: ImageConfig,
    public val testTag: String? = null,
    public val statusIcon: ImageConfig? = null,
    public val action: BehaviorConfig
) : AppearanceConfig()
