/*
 * Resolves a Uri by trying each configured app link pattern against each available base URL. The
 * first regex that finds a match is returned as a payload. Any exception raised while matching is
 * rethrown as AppLinkParseException.
 */
package app.links

import android.net.Uri
import pm.tech.core.sdui.SduiConfigRepository
import pm.tech.core.sdui.config.app_links.AppLink

class DefaultAppLinkResolver2(
    private val sduiManager: SduiConfigRepository,
    private val appLinkDependencies: AppLinkDependencies,
) : AppLinkResolver {
    /**
     * The %HOST% placeholder in the pattern is replaced by baseUrl before the text is compiled.
     * find accepts a match anywhere in the URL, and a pattern that does not match leaves the match
     * null.
     */
    private fun buildMatch(link: AppLink, isLast: Boolean, url: String, baseUrl: String): AppLinkParsePayload {
        val match = link.getPattern()
            .replace("%HOST%", baseUrl)
            .toRegex()
            .find(url)
        return AppLinkParsePayload(link, url, match, isLast)
    }

    override fun resolve(uri: Uri?): AppLinkParsePayload? {
        uri ?: return null
        val url = uri.toString()

        try {
            val linkList = sduiManager.getAppLinks2()
            val baseUrlList = appLinkDependencies.getAvailableBaseUrls()
            // Links are tried in list order, and for each link every base URL is tried, so an
            // earlier link wins over a later one.
            linkList.forEachIndexed { index, link ->
                val isLastItem = (index == linkList.size -1)
                baseUrlList.forEach { baseUrl ->
                    val result = buildMatch(link = link, isLast = isLastItem, url = url, baseUrl = baseUrl)
                    if (result.result != null) return result
                }
            }
        } catch (e: Exception) {
            // Failures such as an invalid pattern are wrapped together with the URL being
            // resolved.
            throw AppLinkParseException(url, e)
        }

        return null
    }
}
