package bridge

import android.net.Uri
import app.network2.NetworkConfigProvider
import linking.LinkType
import links.LinkChecker

/**
 * Sorts the links a casino service page opens: a page of another site is external; on the site,
 * a service page (under services/ or service-discovery/) stays in the web view, and the site's
 * home page leads back out of the service. Links that are not web addresses are unknown.
 */
class AbaCampaignLinkChecker(
    private val networkConfigProvider: NetworkConfigProvider,
) : LinkChecker {

    override fun check(link: String): LinkType {
        val uri = Uri.parse(link)
        if (uri.scheme != "http" && uri.scheme != "https") return LinkType.UNKNOWN
        val site = Uri.parse(networkConfigProvider.baseUrl)
        if (uri.host != site.host || uri.port != site.port) return LinkType.EXTERNAL_LINK
        val path = uri.path.orEmpty().trim('/')
        return when {
            path.isEmpty() -> LinkType.ABA_BACK_LINK
            path.startsWith("services/") || path.startsWith("service-discovery/") -> LinkType.ABA_SERVICE_LINK
            else -> LinkType.UNKNOWN
        }
    }
}
