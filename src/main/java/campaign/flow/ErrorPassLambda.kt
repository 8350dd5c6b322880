/*
 * passError invokes the callback with the name and type captured at construction, followed by the
 * error it receives.
 */
package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

private class ErrorPassLambda(
    private val callback: (String, CampaignLink.Type, CampaignLink.Param.JsonBased.Error) -> Unit,
    private val name: String,
    private val type: CampaignLink.Type
) {
    suspend fun passError(value: CampaignLink.Param.JsonBased.Error) = callback(name, type, value)
}
