package pm.tech.core.sdui

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A colour as the config names it: a theme token, or a light/dark pair of hex strings. Decoded by
 * ColorConfigSerializer, which picks the variant from the "type" key.
 */
@Serializable(with = ColorConfigSerializer::class)
sealed interface ColorConfig {

    @Serializable
    @SerialName("token")
    data class Token(
        @SerialName("name") val token: String,
    ) : ColorConfig

    @Serializable
    @SerialName("hex")
    data class Hex(
        val light: String,
        val dark: String,
    ) : ColorConfig
}
