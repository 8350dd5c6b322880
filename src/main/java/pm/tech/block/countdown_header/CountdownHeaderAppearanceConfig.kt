package pm.tech.block.countdown_header

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * A header whose title counts down; the back/close button shows only when isNavButtonVisible.
 */
@Serializable
@SerialName("countdownHeader")
data class CountdownHeaderAppearanceConfig(
    override val id: String,
    val title: String? = null,
    val isNavButtonVisible: Boolean = true,
) : AppearanceConfig()
