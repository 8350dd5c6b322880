/*
 * Prefixes links without a host, such as "/news", with the configured base URL; links with a host
 * are returned unchanged.
 */
package link

import android.net.Uri
import app.network2.NetworkConfigProvider

class LinkResolver(private val networkConfigProvider: NetworkConfigProvider) :
    LinkResolving {

    override fun resolve(link: String): String {
        val linkUri = Uri.parse(link)

        return when {
            linkUri.host.isNullOrEmpty() -> "${networkConfigProvider.baseUrl}$link"
            else -> link
        }
    }
}
