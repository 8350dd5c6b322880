/*
 * Declares a serializable appearance config, registered under the serial name "smarticoWebView",
 * that carries only its id.
 */
package pm.tech.block.smartico.web_view

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig

@Serializable
@SerialName("smarticoWebView")
public data class SmarticoWebViewAppearanceConfig(
    override val id: String
) : AppearanceConfig()
