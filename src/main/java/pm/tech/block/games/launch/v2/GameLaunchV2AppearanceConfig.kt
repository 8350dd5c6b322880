/*
 * Server-driven appearance config, decoded polymorphically as an AppearanceConfig under the serial
 * name "gameLaunchV2". errorState holds the failure action, and gameAcknowledgeButton is null when
 * the field is absent.
 */
package pm.tech.block.games.launch.v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.block.SideEffectActionable

@Serializable
@SerialName("gameLaunchV2")
data class GameLaunchV2AppearanceConfig(
    override val id: String,
    val errorState: SideEffectActionable,
    val isDemo: Boolean,
    val gameAcknowledgeButton: ButtonConfig? = null
) : AppearanceConfig()
