/*
 * Binds a fixed name and type so each dispatchError call passes them, with the given error, to the
 * stored callback.
 */
package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

private class ErrorDispatchLambda(
    private val callback: (String, CampaignLink.Type, CampaignLink.Param.JsonBased.Error) -> Unit,
    private val name: String,
    private val type: CampaignLink.Type
) {
    suspend fun dispatchError(value: CampaignLink.Param.JsonBased.Error) = callback(name, type, value)
}
