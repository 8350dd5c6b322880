/*
 * dispatchStringParam passes the captured name and type, then the CampaignLink.Param value, to the
 * stored callback.
 */
package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

private class ParamStringDispatchLambda(
    private val callback: (String, CampaignLink.Type, CampaignLink.Param) -> Unit,
    private val name: String,
    private val type: CampaignLink.Type
) {
    suspend fun dispatchStringParam(param: String, value: CampaignLink.Param) = callback(name, type, value)
}
