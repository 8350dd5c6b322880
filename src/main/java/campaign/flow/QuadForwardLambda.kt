package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

/**
 * forwardQuad invokes the stored callback with the name and type fixed at construction, followed
 * by the value argument.
 */
private class QuadForwardLambda(
    private val callback: (String, CampaignLink.Type, CampaignLink.Param) -> Unit,
    private val name: String,
    private val type: CampaignLink.Type
) {
    suspend fun forwardQuad(
        x: String,
        y: String,
        value: CampaignLink.Param
    ) = callback(name, type, value)
}
