package pm.tech.core.sdui.config.screen

import app.navigation.screens.EngagementConfigEnumAdapter
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Kinds of engagement a layout can hold back while it is shown. A name this build does not know
 * decodes as Unknown.
 */
@Serializable(with = EngagementConfigEnumAdapter::class)
enum class EngagementConfig {
    @SerialName("catfish")
    Catfish,

    @SerialName("push")
    Push,

    @SerialName("unknown")
    Unknown,
}
