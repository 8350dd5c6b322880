package pm.tech.core.sdui

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An image as the config names it. The "type" key picks the variant; ImageSourceMapper turns each
 * one into an image source (a bundled icon, or a URL built its own way).
 */
@Serializable
sealed class ImageConfig {

    /**
     * A bundled icon by token name, drawn in the tint colour.
     */
    @Serializable
    @SerialName("local")
    data class Local(
        val token: String,
        val tint: ColorConfig = ColorConfig.Token(DEFAULT_TINT),
    ) : ImageConfig()

    /**
     * A bundled vector icon by token name, drawn in the tint colour.
     */
    @Serializable
    @SerialName("svg")
    data class Svg(
        val token: String,
        val tint: ColorConfig = ColorConfig.Token(DEFAULT_TINT),
    ) : ImageConfig()

    /**
     * A file of the back office, addressed by its file name.
     */
    @Serializable
    @SerialName("remote")
    data class Remote(
        val fileName: String,
    ) : ImageConfig()

    /**
     * A path relative to the base URL.
     */
    @Serializable
    @SerialName("remoteV2")
    data class RemoteV2(
        val path: String,
    ) : ImageConfig()

    /**
     * A path under the static folder of the base URL.
     */
    @Serializable
    @SerialName("remoteFullPath")
    data class RemoteFullPath(
        val path: String,
    ) : ImageConfig()

    companion object {
        /**
         * Theme token used when a local icon names no tint.
         */
        const val DEFAULT_TINT = "iconPrimary"
    }
}
