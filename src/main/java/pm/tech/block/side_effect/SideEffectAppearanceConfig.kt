package pm.tech.block.side_effect

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.block.SideEffectActionable

/**
 * The block that shows what happens beside the screen's content, e.g. the error state with a
 * button when loading fails.
 */
@Serializable
@SerialName("sideEffect")
data class SideEffectAppearanceConfig(
    override val id: String,
    val errorState: SideEffectActionable,
) : AppearanceConfig()
