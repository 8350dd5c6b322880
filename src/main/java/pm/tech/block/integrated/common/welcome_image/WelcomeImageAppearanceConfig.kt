/*
 * Serializable appearance config tagged "welcomeImage", carrying the block id and a nested Config
 * whose image string the presenter adapts into an image source.
 */
package pm.tech.block.integrated.common.welcome_image

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig

@Serializable
@SerialName("welcomeImage")
data class WelcomeImageAppearanceConfig(
    override val id: String,
    val config: Config
) : AppearanceConfig() {

    @Serializable
    data class Config(
        val image: String,
    )
}
