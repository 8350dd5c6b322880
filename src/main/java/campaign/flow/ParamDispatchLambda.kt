/*
 * dispatchParam hands the captured name and type, followed by the supplied content parameter, to
 * the stored callback.
 */
package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

private class ParamDispatchLambda(
    private val callback: (String, CampaignLink.Type, CampaignLink.Param.ContentParam) -> Unit,
    private val name: String,
    private val type: CampaignLink.Type
) {
    suspend fun dispatchParam(value: CampaignLink.Param.ContentParam) = callback(name, type, value)
}
