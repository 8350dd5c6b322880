/*
 * Wraps a string as an absolute campaign link only when Android's WEB_URL pattern matches the
 * whole string. Anything else yields null.
 */
package discovery.serialization

import android.util.Patterns
import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

internal data object AbsoluteLinkPattern {

    private val urlPattern = Patterns.WEB_URL

    val instance: AbsoluteLinkPattern get() = this

    fun parse(
        input: String,
    ): CampaignLink.Param.LinkBased.AbsoluteLink? {
        return when (urlPattern.matcher(input).matches()) {
            true -> CampaignLink.Param.LinkBased.AbsoluteLink(input)
            else -> null
        }
    }
}
