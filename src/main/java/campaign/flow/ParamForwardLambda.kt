/*
 * forwardParam invokes the callback with the name and type fixed at construction and the given
 * CampaignLink.Param value.
 */
package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

private class ParamForwardLambda(
    private val callback: (String, CampaignLink.Type, CampaignLink.Param) -> Unit,
    private val name: String,
    private val type: CampaignLink.Type
) {
    suspend fun forwardParam(param: String, value: CampaignLink.Param) = callback(name, type, value)
}
