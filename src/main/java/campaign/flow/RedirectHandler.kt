package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink
import pm.tech.block.games_regular.discovery.beans.event.DiscoveryEventRequest

/**
 * Follows a redirect a service page asks for: the link is resolved to exactly one of the
 * callbacks; a link that cannot be followed is reported through onErrorCallback or
 * onUnresolvedCallback with the link, its campaign type and parameter.
 */
interface RedirectHandler {
    suspend fun resolve(
        event: DiscoveryEventRequest.Redirect,
        goBackCallback: suspend () -> Unit,
        depositCallback: suspend () -> Unit,
        serviceCallback: suspend (String?, String?) -> Unit,
        promoCallback: suspend () -> Unit,
        supportCallback: suspend () -> Unit,
        campaignExternalCallback: (String) -> Unit,
        campaignInternalCallback: (String) -> Unit,
        onErrorCallback: (String, CampaignLink.Type, CampaignLink.Param?) -> Unit,
        onUnresolvedCallback: (String, CampaignLink.Type, CampaignLink.Param?) -> Unit,
    )
}
