/*
 * Serializable appearance config for the "gameLaunch" block type, holding the block id and the
 * action to run on error.
 */
package pm.tech.block.games.launch

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.block.SideEffectActionable

@Serializable
@SerialName("gameLaunch")
data class GameLaunchAppearanceConfig(
    override val id: String,
    val errorState: SideEffectActionable,
) : AppearanceConfig()
