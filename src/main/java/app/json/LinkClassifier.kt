/*
 * Sorts a link into a LinkType by checking it against the configured allowed hosts and fixed
 * provider and query-parameter names. classify decodes the link and drops a trailing slash, then
 * runs its checks in order and returns the first match, so earlier kinds win. The host set is read
 * from the config provider on every access, so host changes apply to the next call.
 */
package app.json

import android.net.Uri
import android.webkit.URLUtil
import linking.LinkType
import app.navigation.services.LinkTypeResolver
import app.network2.NetworkConfigProvider
import app.util.queryParamsMap
import java.net.URLDecoder

class LinkClassifier(
    private val networkConfigProvider: NetworkConfigProvider
) : LinkTypeResolver {

    private val allowedHosts: Set<String>
        get() = networkConfigProvider.allowedHosts

    private val providerNames: List<String> = listOf("evoplay", "aitcloud")
    private val backUrlParams: List<String> =
        listOf("lobbyurl", "exit_url", "closeurl", "backurl", "homeurl", "lobby_url", "returnurl", "return_url")
    private val redirectParams: List<String> = listOf("key", "webredirectto")

    /**
     * Removes one trailing slash only: a/b/ becomes a/b, and a/b// becomes a/b/.
     */
    private fun stripTrailingSlash(url: String): String {
        return if (url.endsWith('/')) {
            url.substringBeforeLast("/")
        } else {
            url
        }
    }

    /**
     * Rebuilt on each classify call. Each host gets a pattern requiring /services/, a non-empty
     * segment, then a slash-led path, for example host/services/x/y.
     */
    private fun buildServiceRegexes(): List<Regex> {
        return allowedHosts.map { web ->
            Regex(web + "/services/([^/]+)(/.*)$")
        }
    }

    private fun isServiceProviderLink(link: String): Boolean {
        // The link arrives already decoded by classify, so it is not decoded again here.
        val decodedLink = link
        val parsedUri = Uri.parse(decodedLink)
        val providerUrl = parsedUri.host
        val paramsMap = parsedUri.queryParamsMap()
        return matchesProviderHost(providerUrl) || matchesBackUrlParam(paramsMap) || matchesRedirectParam(paramsMap)
    }

    private fun matchesBackUrlParam(paramsMap: Map<String, String>): Boolean {
        return backUrlParams.find { param ->
            allowedHosts.find { url ->
                paramsMap[param]?.contains(url) ?: false
            } != null
        } != null
    }

    /**
     * Matches a host ending with evoplay or aitcloud, ignoring case. A null host never matches.
     */
    private fun matchesProviderHost(providerUrl: String?): Boolean {
        return providerNames.find { providerName ->
            providerUrl?.endsWith(providerName, ignoreCase = true) ?: false
        } != null
    }

    /**
     * True when some redirect parameter's value ends with backParam=host for any back-url name and
     * allowed host, ignoring case, for example webredirectto=...?lobbyurl=host.
     */
    private fun matchesRedirectParam(paramsMap: Map<String, String>): Boolean {
        return redirectParams.find { redirectParam ->
            backUrlParams.find { backUrlParam ->
                allowedHosts.find { url ->
                    paramsMap[redirectParam]?.endsWith("$backUrlParam=$url", ignoreCase = true) ?: false
                } != null
            } != null
        } != null
    }

    override fun classify(link: String): LinkType {
        // URLDecoder turns + into a space and throws IllegalArgumentException on a malformed
        // percent escape.
        val decodedLink = URLDecoder.decode(link, Charsets.UTF_8.name())
        val cleanedLink = stripTrailingSlash(decodedLink)

        return when {
            !URLUtil.isValidUrl(cleanedLink) -> LinkType.UNKNOWN
            cleanedLink in allowedHosts -> LinkType.ABA_BACK_LINK
            allowedHosts.find { url -> cleanedLink.contains("$url/game") } != null -> LinkType.ABA_BACK_LINK
            buildServiceRegexes().find { pattern -> pattern.find(cleanedLink) != null } != null -> LinkType.ABA_SERVICE_LINK
            isServiceProviderLink(cleanedLink) -> LinkType.ABA_SERVICE_PROVIDER_LINK
            else -> LinkType.EXTERNAL_LINK
        }
    }
}
