/*
 * Serializable appearance config chosen by the "compactEvviDex" serial name. It carries an id and
 * a nested Config holding the logo image and the close-button visibility flag.
 */
package pm.tech.block.integrated.common.simple_branded_header

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

@Serializable
@SerialName(value = "compactEvviDex")
internal data class SimpleEvviDexAppearanceConfig(

    @SerialName(value = "id")
    override val id: String,

    @SerialName(value = "config")
    val config: Config,

) : AppearanceConfig() {
    /**
     * The logo property has no SerialName, so its property name is its key.
     */
    @Serializable
    internal data class Config(
        val logo: ImageConfig,
        @SerialName(value = "isCloseButtonVisible")
        val isCloseButtonVisible: Boolean,
    )

}
