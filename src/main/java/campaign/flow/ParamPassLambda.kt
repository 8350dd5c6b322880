/*
 * passParam calls the stored callback with the constructor's name and type, then the value
 * argument.
 */
package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

private class ParamPassLambda(
    private val callback: (String, CampaignLink.Type, CampaignLink.Param) -> Unit,
    private val name: String,
    private val type: CampaignLink.Type
) {
    suspend fun passParam(
        param: String,
        value: CampaignLink.Param
    ) = callback(name, type, value)
}
