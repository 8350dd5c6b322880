/*
 * Turns a discovery redirect into exactly one caller-supplied navigation or reporting callback.
 * The handler parses the redirect's link into a campaign type and an optional parameter, picks a
 * routing table by type, and passes it to dispatchParam. dispatchParam then runs the one entry
 * that matches the parameter's kind. The class keeps no state between calls, so each redirect is
 * handled on its own.
 */
package campaign.flow

import app.navigation.services.CampaignLinkParser
import pm.tech.block.games_regular.discovery.beans.common.CampaignLink
import pm.tech.block.games_regular.discovery.beans.common.ServiceLinkParam
import pm.tech.block.games_regular.discovery.beans.common.TextLinkParam
import pm.tech.block.games_regular.discovery.beans.event.DiscoveryEventRequest

/**
 * The parser is the only dependency; every navigation target arrives as a callback, so the caller
 * decides what opening a screen means.
 */
class RedirectHandlerImpl(
    private val abaCampaignLinkParser: CampaignLinkParser,
) : RedirectHandler {

    /**
     * Each type branch gives dispatchParam six lambdas, one per parameter kind, in the order
     * service, absolute link, service link, error, content, missing. The non-suspending callbacks
     * are wrapped in suspending lambdas to fit those slots.
     */
    override suspend fun handleRedirect(
        redirect: DiscoveryEventRequest.Redirect,
        openVipLobby: suspend () -> Unit,
        openPromo: suspend () -> Unit,
        openService: suspend (String?, String?) -> Unit,
        openInternalBrowser: suspend () -> Unit,
        openService2Service: suspend () -> Unit,
        openAbsoluteLink: (String) -> Unit,
        openServiceLink: (String) -> Unit,
        reportError: (String, CampaignLink.Type, CampaignLink.Param.JsonBased.Error) -> Unit,
        reportUnsupported: (String, CampaignLink.Type, CampaignLink.Param?) -> Unit
    ) {
        // The raw link string is kept so every error or unsupported report can include the exact
        // input that failed.
        val linkString = redirect.payload.link
        val parsed = abaCampaignLinkParser.parse(linkString)

        // Despite its name, result holds the parsed campaign type, and it is also passed to both
        // report callbacks.
        val result = parsed.campaignType
        val target = parsed.campaignParam

        // For example, a MainType link whose parameter is a JSON service named "a" with path "b"
        // ends in openService("a", "b").
        when (result) {
        // Content links open services, absolute links and service links; a content parameter or a
        // missing parameter is reported as unsupported with the original link.
        CampaignLink.Type.ContentType -> {
            dispatchParam(target,
                { service, path, _ -> openService(service, path) },
                { link, _ -> openAbsoluteLink(link) },
                { link, _ -> openServiceLink(link) },
                { error -> reportError(linkString, result, error) },
                { param -> reportUnsupported(linkString, result, param) },
                { reportUnsupported(linkString, result, null) },
            )
        }

        // Main links are routed exactly like content links.
        CampaignLink.Type.MainType -> {
            dispatchParam(target,
                { service, path, _ -> openService(service, path) },
                { link, _ -> openAbsoluteLink(link) },
                { link, _ -> openServiceLink(link) },
                { error -> reportError(linkString, result, error) },
                { param -> reportUnsupported(linkString, result, param) },
                { reportUnsupported(linkString, result, null) },
            )
        }

        // Sport links act only on service parameters; both link kinds are reported as unsupported.
        CampaignLink.Type.SportType -> {
            dispatchParam(target,
                { service, path, _ -> openService(service, path) },
                { _, param -> reportUnsupported(linkString, result, param) },
                { _, param -> reportUnsupported(linkString, result, param) },
                { error -> reportError(linkString, result, error) },
                { param -> reportUnsupported(linkString, result, param) },
                { reportUnsupported(linkString, result, null) },
            )
        }

        // Live casino links act only when no parameter is present, calling openService with both
        // arguments null.
        CampaignLink.Type.LiveCasinoType -> {
            dispatchParam(target,
                { _, _, param -> reportUnsupported(linkString, result, param) },
                { _, param -> reportUnsupported(linkString, result, param) },
                { _, param -> reportUnsupported(linkString, result, param) },
                { error -> reportError(linkString, result, error) },
                { param -> reportUnsupported(linkString, result, param) },
                { openService(null, null) },
            )
        }

        // Slots links are routed exactly like live casino links.
        CampaignLink.Type.SlotsType -> {
            dispatchParam(target,
                { _, _, param -> reportUnsupported(linkString, result, param) },
                { _, param -> reportUnsupported(linkString, result, param) },
                { _, param -> reportUnsupported(linkString, result, param) },
                { error -> reportError(linkString, result, error) },
                { param -> reportUnsupported(linkString, result, param) },
                { openService(null, null) },
            )
        }

        // Deposit links act on no parameter kind: errors go to reportError and everything else,
        // including a missing parameter, to reportUnsupported.
        CampaignLink.Type.DepositType -> {
            dispatchParam(target,
                { _, _, param -> reportUnsupported(linkString, result, param) },
                { _, param -> reportUnsupported(linkString, result, param) },
                { _, param -> reportUnsupported(linkString, result, param) },
                { error -> reportError(linkString, result, error) },
                { param -> reportUnsupported(linkString, result, param) },
                { reportUnsupported(linkString, result, null) },
            )
        }

        // Promo links open the promo screen for a content parameter or for no parameter, and
        // ignore the content itself.
        CampaignLink.Type.PromoType -> {
            dispatchParam(target,
                { _, _, param -> reportUnsupported(linkString, result, param) },
                { _, param -> reportUnsupported(linkString, result, param) },
                { _, param -> reportUnsupported(linkString, result, param) },
                { error -> reportError(linkString, result, error) },
                { _ -> openPromo() },
                openPromo,
            )
        }

        // Internal browser links act only when no parameter is present.
        CampaignLink.Type.InternalBrowserType -> {
            dispatchParam(target,
                { _, _, param -> reportUnsupported(linkString, result, param) },
                { _, param -> reportUnsupported(linkString, result, param) },
                { _, param -> reportUnsupported(linkString, result, param) },
                { error -> reportError(linkString, result, error) },
                { param -> reportUnsupported(linkString, result, param) },
                openInternalBrowser,
            )
        }

        // Service-to-service links act only when no parameter is present.
        CampaignLink.Type.Service2ServiceType -> {
            dispatchParam(target,
                { _, _, param -> reportUnsupported(linkString, result, param) },
                { _, param -> reportUnsupported(linkString, result, param) },
                { _, param -> reportUnsupported(linkString, result, param) },
                { error -> reportError(linkString, result, error) },
                { param -> reportUnsupported(linkString, result, param) },
                openService2Service,
            )
        }

        // Support links act only when no parameter is present; every parameter kind is reported as
        // unsupported.
        CampaignLink.Type.SupportType -> {
            dispatchParam(target,
                { _, _, param -> reportUnsupported(linkString, result, param) },
                { _, param -> reportUnsupported(linkString, result, param) },
                { _, param -> reportUnsupported(linkString, result, param) },
                { error -> reportError(linkString, result, error) },
                { param -> reportUnsupported(linkString, result, param) },
                openVipLobby,
            )
        }

        // VIP lobby links open the lobby for every parameter kind except a service link, even when
        // the parameter is a parse error.
        CampaignLink.Type.VipLobbyType -> {
            dispatchParam(target,
                { _, _, _ -> openVipLobby() },
                { _, _ -> openVipLobby() },
                { _, param -> reportUnsupported(linkString, result, param) },
                { _ -> openVipLobby() },
                { _ -> openVipLobby() },
                openVipLobby,
            )
        }

        // Absolute links accept only the two link parameter kinds, forwarding the link text
        // unchanged.
        CampaignLink.Type.AbsoluteType -> {
            dispatchParam(target,
                { _, _, param -> reportUnsupported(linkString, result, param) },
                { link, _ -> openAbsoluteLink(link) },
                { link, _ -> openServiceLink(link) },
                { error -> reportError(linkString, result, error) },
                { param -> reportUnsupported(linkString, result, param) },
                { reportUnsupported(linkString, result, null) },
            )
        }

        is CampaignLink.Type.UnknownType -> { reportUnsupported(linkString, result, null) }
    }
    }

    // Routes the link parameter to the handler for its kind; a missing parameter goes to onMissing.
    private suspend fun dispatchParam(
        param: CampaignLink.Param?,
        onService: suspend (String, String, CampaignLink.Param) -> Unit,
        onAbsoluteLink: suspend (String, CampaignLink.Param) -> Unit,
        onServiceLink: suspend (String, CampaignLink.Param) -> Unit,
        onError: suspend (CampaignLink.Param.JsonBased.Error) -> Unit,
        onContent: suspend (CampaignLink.Param.ContentParam) -> Unit,
        onMissing: suspend () -> Unit,
    ) {
        // Branches are tested from top to bottom and the first match wins. TextLinkParam and
        // LinkBased.AbsoluteLink share the absolute-link handler, and the two Service kinds share
        // the service handler. A value that matches no branch triggers no callback.
        when (param) {
            is TextLinkParam -> { onAbsoluteLink(param.link, param) }
            is ServiceLinkParam -> { onServiceLink(param.link, param) }
            is CampaignLink.Param.JsonBased.Service -> { onService(param.name, param.path, param) }
            is CampaignLink.Param.JsonBased.Error -> { onError(param) }
            is CampaignLink.Param.LinkBased.AbsoluteLink -> { onAbsoluteLink(param.link, param) }
            is CampaignLink.Param.LinkBased.Service -> { onService(param.name, param.path, param) }
            is CampaignLink.Param.ContentParam -> { onContent(param) }
            // A null parameter means the link carried no parameter, which several types treat as
            // their normal case rather than as an error.
            null -> onMissing()
        }
    }

}
