package pm.tech.block.webview_regular_v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * A web page shown in the screen, by an absolute link or one relative to the base URL; links in the
 * screen's arguments override both.
 */
@Serializable
@SerialName("webViewRegularV2")
data class WebViewRegularAppearanceConfigV2(
    override val id: String,
    val absoluteLink: String? = null,
    val relativeLink: String? = null,
) : AppearanceConfig()
