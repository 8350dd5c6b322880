package app.image

import app.ui.color.ColorEntity
import pm.tech.core.sdui.ImageConfig

/**
 * Turns the images that configs name into image sources the views draw: bundled icons by token,
 * remote images by URL.
 */
interface ImageAdapter {
    /** The source of [config]. */
    fun toSource(config: ImageConfig): ImageSource

    /** The icon of a local config, or null for none. */
    fun toLocalIcon(local: ImageConfig.Local?): ImageSource.Icon?

    /** The icon of a local config. */
    fun localIcon(config: ImageConfig.Local): ImageSource.Icon

    /** The remote image at [path] (relative to the base URL or absolute), or null for none. */
    fun resolveUrl(path: String?): ImageSource.RemoteImage?

    /** The remote image at [path]: relative to the base URL, or absolute. */
    fun resolveRemoteUrl(path: String): ImageSource.RemoteImage

    /** The remote image of a back-office file path. */
    fun resolveBoPath(boPath: String): ImageSource.RemoteImage

    /** The source of [config], or null when none is configured. */
    fun resolveOrNull(config: ImageConfig?): ImageSource? = config?.let(::toSource)

    /** The same as [resolveOrNull], under the name some presenters use. */
    fun toImageSourceOrNull(config: ImageConfig?): ImageSource? = resolveOrNull(config)

    /** The source of [config]; the same as [toSource]. */
    fun adapt(config: ImageConfig): ImageSource = toSource(config)

    /** The remote image at [path]; the same as [resolveRemoteUrl]. */
    fun adapt(path: String): ImageSource.RemoteImage = resolveRemoteUrl(path)

    /**
     * The icon of [config]. Only local and svg configs name an icon; for a remote image the error
     * placeholder icon stands in.
     */
    fun toIcon(config: ImageConfig): ImageSource.Icon =
        toSource(config) as? ImageSource.Icon
            ?: ImageSource.Icon(ImageSource.Icon.Token(PLACEHOLDER_TOKEN), ColorEntity.Token(PLACEHOLDER_TINT))

    private companion object {
        const val PLACEHOLDER_TOKEN = "icErrorPlaceholder"
        const val PLACEHOLDER_TINT = "iconDisabled"
    }
}
