/*
 * Toolbar buttons decode as either a full button, whose action comes from the wrapped config, or a
 * bare icon with its own optional action and test tag, chosen by the serial names.
 */
package pm.tech.core.sdui

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.action.BehaviorConfig

@Serializable
sealed interface ToolbarButtonConfig {

    @Serializable
    @SerialName("button")
    data class Button(
        val button: ButtonConfig,
    ) : ToolbarButtonConfig {
        // Not part of equality; falls back to the button's own action.
        val action: BehaviorConfig? = button.action
    }

    @Serializable
    @SerialName("icon")
    data class Icon(
        val icon: ImageConfig,
        val action: BehaviorConfig? = null,
        val testTag: String? = null,
    ) : ToolbarButtonConfig
}
