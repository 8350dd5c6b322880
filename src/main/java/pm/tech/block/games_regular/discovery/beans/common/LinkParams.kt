package pm.tech.block.games_regular.discovery.beans.common

/**
 * A campaign parameter given as {"url": ...} holding a full web address; it opens as is.
 */
data class TextLinkParam(val param: String) : CampaignLink.Param.LinkBased {
    override val link: String get() = param
}

/**
 * A campaign parameter given as {"url": ...} holding a path of the site (e.g. "/promo"); it opens
 * under the site's address.
 */
data class ServiceLinkParam(val param: String) : CampaignLink.Param.LinkBased {
    override val link: String get() = param
}
