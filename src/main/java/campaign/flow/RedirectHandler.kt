package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink
import pm.tech.block.games_regular.discovery.beans.event.DiscoveryEventRequest

/**
 * Follows a redirect a service page asks for: the link is resolved to exactly one of the
 * callbacks; a link that cannot be followed is reported through onErrorCallback or
 * onUnresolvedCallback with the link, its campaign type and parameter.
 */
interface RedirectHandler {
    suspend fun handleRedirect(
        redirect: DiscoveryEventRequest.Redirect,
        openVipLobby: suspend () -> Unit,
        openPromo: suspend () -> Unit,
        openService: suspend (String?, String?) -> Unit,
        openInternalBrowser: suspend () -> Unit,
        openService2Service: suspend () -> Unit,
        openAbsoluteLink: (String) -> Unit,
        openServiceLink: (String) -> Unit,
        reportError: (String, CampaignLink.Type, CampaignLink.Param.JsonBased.Error) -> Unit,
        reportUnsupported: (String, CampaignLink.Type, CampaignLink.Param?) -> Unit,
    )

    /**
     * [handleRedirect] under the callbacks of the casino service feature: the VIP lobby is the
     * support's, an in-app browser link the cashier's (deposit), a link from one service to another
     * leads back; absolute links open outside, the site's own links under its address.
     */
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
    ) = handleRedirect(
        redirect = event,
        openVipLobby = supportCallback,
        openPromo = promoCallback,
        openService = serviceCallback,
        openInternalBrowser = depositCallback,
        openService2Service = goBackCallback,
        openAbsoluteLink = campaignExternalCallback,
        openServiceLink = campaignInternalCallback,
        reportError = onErrorCallback,
        reportUnsupported = onUnresolvedCallback,
    )
}
