package pm.tech.block.webview_regular

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * A web page shown in the screen; a "link" in the screen's arguments overrides this link.
 */
@Serializable
@SerialName("webViewRegular")
data class WebViewRegularAppearanceConfig(
    override val id: String,
    val link: String,
) : AppearanceConfig()
