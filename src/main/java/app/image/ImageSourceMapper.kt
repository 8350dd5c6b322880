/*
 * Maps server-driven ImageConfig variants into ImageSource values, joining relative paths with the
 * base URL from NetworkConfigProvider and mapping tints through ColorMapper. The base URL is read
 * from the provider on every access, not cached here.
 */
package app.image

import android.net.Uri
import app.network2.NetworkConfigProvider
import app.ui.color.ColorMapper
import pm.tech.core.sdui.ImageConfig

class ImageSourceMapper(
    private val colorAdapter: ColorMapper,
    private val networkConfigProvider: NetworkConfigProvider
) : ImageAdapter {

    override fun toSource(config: ImageConfig): ImageSource {
        // Remote delegates to the provider's boPathUrl, RemoteV2 appends path straight to baseUrl,
        // and RemoteFullPath goes under the /static/ segment.
        return when (config) {
            is ImageConfig.Local -> localIcon(config)
            is ImageConfig.Remote -> ImageSource.RemoteImage(boPathUrl(config.fileName))
            is ImageConfig.RemoteV2 -> ImageSource.RemoteImage(baseUrl + config.path)
            is ImageConfig.RemoteFullPath -> ImageSource.RemoteImage(
                staticUrl(config.path)
            )
            is ImageConfig.Svg -> svgIcon(config)
        }
    }

    override fun toLocalIcon(local: ImageConfig.Local?): ImageSource.Icon? = local?.let(::localIcon)

    override fun resolveUrl(path: String?): ImageSource.RemoteImage? {
        if (path == null) return null
        return resolveRemoteUrl(path)
    }

    override fun resolveRemoteUrl(path: String): ImageSource.RemoteImage {
        val uri = Uri.parse(path)
        // A path whose parsed URI has no host is treated as relative and concatenated to baseUrl
        // with no separator added, so "img/a.png" becomes baseUrl + "img/a.png"; a path with a
        // host passes unchanged.
        return ImageSource.RemoteImage(if (uri.host.isNullOrEmpty()) baseUrl + path else path)
    }

    /**
     * staticUrl already prefixes baseUrl, so resolveRemoteUrl leaves the result unchanged whenever
     * baseUrl itself has a host.
     */
    override fun resolveBoPath(boPath: String): ImageSource.RemoteImage = resolveRemoteUrl(staticUrl(boPath))

    override fun localIcon(config: ImageConfig.Local): ImageSource.Icon =
        ImageSource.Icon(ImageSource.Icon.Token(config.token), colorAdapter.map(config.tint))

    private val baseUrl: String
        get() = networkConfigProvider.baseUrl

    private fun boPathUrl(path: String): String = networkConfigProvider.boPathUrl(path)

    /**
     * For path "a.png" this gives baseUrl + "/static/a.png".
     */
    private fun staticUrl(path: String) = "$baseUrl/static/$path"


    /**
     * Builds the same Icon shape as localIcon, from the Svg config's token and tint.
     */
    fun svgIcon(config: ImageConfig.Svg): ImageSource.Icon =
        ImageSource.Icon(ImageSource.Icon.Token(config.token), colorAdapter.map(config.tint))

}
