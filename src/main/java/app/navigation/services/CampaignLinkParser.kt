package app.navigation.services

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

/** Reads a campaign link's type and parameter from its query (campaign_type, campaign_param). */
interface CampaignLinkParser {
    fun parse(link: String): CampaignLink
}

typealias CampaignLinkResolver = CampaignLinkParser
