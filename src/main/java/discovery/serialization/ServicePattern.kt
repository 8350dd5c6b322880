/*
 * Pulls a service name and path out of an http or https link containing "/services/". It returns
 * null when the link has no such segment.
 */
package discovery.serialization

import app.regex.findGroupByName
import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

internal data object ServicePattern {

    // Captures the service name and the optional path that follow "/services/" in a link
    private val servicePattern = Regex(
        """^(?:http|https).+(?:/[A-Za-z]{2})?/services/(?<torroTiaName>[^/]+)(?<torroTiaPath>/.*)?$"""
    )

    fun parse(
        input: String,
    ): CampaignLink.Param.LinkBased.Service? {
        // Although this uses find, the ^ and $ anchors make the whole input take part in the
        // match.
        val groups: MatchGroupCollection? = servicePattern
            .find(input = input)
            ?.groups

        val serviceName: String? = groups?.findGroupByName("torroTiaName")?.value
        val servicePath: String = groups?.findGroupByName("torroTiaPath")?.value
            .orEmpty()
            .ifEmpty { "/" }

        return when (serviceName) {
            null -> null
            else -> CampaignLink.Param.LinkBased.Service(
                name = serviceName,
                path = servicePath,
                link = input,
            )
        }
    }
}
