/*
 * Turns a service's discovery manifest into renderable HTML. It fetches the manifest, splits its
 * values into script and stylesheet paths, and downloads each stylesheet as text. The renderer
 * then builds a page from the script paths, the stylesheet texts and the service, and the result
 * pairs that HTML with a locale-prefixed base path. Any failed request ends the load with its
 * error.
 */
package aba.assets

import app.locale.LocaleTagProvider
import app.navigation.services.AssetRepository
import app.navigation.services.HtmlRenderer
import app.network2.NetworkConfigProvider
import html.HtmlContent
import pm.tech.block.games_regular.common.network.GamesServiceApiError
import pm.tech.block.games_regular.discovery.TorroTia
import pm.tech.network.MwResult
import pm.tech.network.MwResult.ErrorResult
import pm.tech.network.MwResult.SuccessResult
import pm.tech.network.NetworkError

class AbaAssetRepository internal constructor(
    private val api: AbaApi,
    private val abaHtmlBuilder: HtmlRenderer,
    private val localeTagProvider: LocaleTagProvider,
    private val networkConfigProvider: NetworkConfigProvider,
) : AssetRepository {

    /**
     * Removes only one leading slash: "/a/b" becomes "a/b", but "//a" becomes "/a".
     */
    private fun String.stripLeadingSlash(): String {
        return if (startsWith('/')) substringAfter(delimiter = "/") else this
    }

    /**
     * Puts the locale before the service path without its leading slash. With locale "en", the
     * path "/games/x" gives "en/games/x", while a null, empty or "/" path gives just "en".
     */
    private fun TorroTia.buildAssetPath(
        locale: String
    ): String {
        val path = path.orEmpty().stripLeadingSlash()

        if (path.isEmpty()) {
            return locale
        }

        return "$locale/$path"
    }

    override suspend fun loadAssets(
        service: TorroTia
    ): MwResult<HtmlContent, NetworkError<GamesServiceApiError>> {
        return when (val manifest = api.fetchServiceManifest(service.name.orEmpty())) {
            is SuccessResult -> {
                val jsPaths = mutableListOf<String>()
                val cssPaths = mutableListOf<String>()

                // Keys are ignored, and a value containing both ".js" and ".css" counts as a
                // script. Values with neither are dropped. Scripts are never downloaded; only
                // their paths reach the renderer.
                manifest.result.entries.forEach { (_, path) ->
                    when {
                        path.contains(".js") -> jsPaths += path.stripLeadingSlash()
                        path.contains(".css") -> cssPaths += path.stripLeadingSlash()
                    }
                }

                // Stylesheets are fetched one after another in manifest order, with the language
                // header from localeTagProvider. Because map is inline, return it leaves
                // loadAssets with the first failed download's error.
                val cssTexts = cssPaths
                    .map { api.fetchAssetFile(localeTagProvider.localeTag(), service.name.orEmpty(), it) }
                    .map {
                        when (it) {
                            is SuccessResult -> it.result.byteStream().use { stream ->
                                stream.bufferedReader().use { reader ->
                                    reader.readText()
                                }
                            }

                            is ErrorResult -> return it
                        }
                    }

                val html = abaHtmlBuilder.render(
                    locale = networkConfigProvider.getLocale(),
                    jsPaths = jsPaths,
                    cssFiles = cssTexts,
                    service = service,
                )

                return SuccessResult(HtmlContent(html, service.buildAssetPath(networkConfigProvider.getLocale())))
            }

            is ErrorResult -> ErrorResult(manifest.result)
        }
    }
}
