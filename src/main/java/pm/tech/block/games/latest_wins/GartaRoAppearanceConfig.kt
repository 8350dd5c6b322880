/*
 * Serializable appearance config that keeps its settings in a nested Config with a title and an
 * optional scroll interval.
 */
package pm.tech.block.games.latest_wins

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig

@Serializable
@SerialName("gartaRo")
data class GartaRoAppearanceConfig(
    override val id: String,
    val config: Config,
) : AppearanceConfig() {

    /**
     * Input may omit autoScrollIntervalMs, which then decodes as null.
     */
    @Serializable
    data class Config(
        val title: String,
        val autoScrollIntervalMs: Long? = null,
    )
}
