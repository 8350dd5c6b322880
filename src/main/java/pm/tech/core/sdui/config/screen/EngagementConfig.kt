package pm.tech.core.sdui.config.screen

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization.NamedEnumSerializer

/**
 * Kinds of engagement a layout can hold back while it is shown. A name this build does not know
 * decodes as Unknown.
 */
@Serializable(with = EngagementConfig.EngagementConfigSerializer::class)
enum class EngagementConfig {
    @SerialName("catfish")
    Catfish,

    @SerialName("push")
    Push,

    @SerialName("unknown")
    Unknown;

    object EngagementConfigSerializer : NamedEnumSerializer<EngagementConfig>(entries.toTypedArray(), Unknown)
}
