/*
 * Each dispatchError call hands the stored name and type, plus the supplied error, to the callback
 * in that order.
 */
package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

private class ErrorDispatchLambdaAlt(
    private val callback: (String, CampaignLink.Type, CampaignLink.Param.JsonBased.Error) -> Unit,
    private val name: String,
    private val type: CampaignLink.Type
) {
    suspend fun dispatchError(value: CampaignLink.Param.JsonBased.Error) = callback(name, type, value)
}
