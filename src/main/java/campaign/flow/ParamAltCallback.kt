/*
 * Passes a ContentParam to the three-argument callback together with the value and type captured
 * at construction, discarding whatever it returns.
 */
package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

internal class ParamAltCallback(
    private val callback: Function3<String, CampaignLink.Type, CampaignLink.Param.ContentParam, *>,
    private val value: String,
    private val type: CampaignLink.Type
) {
    suspend fun invokeTyped(param: CampaignLink.Param.ContentParam) {
        callback.invoke(value, type, param)
    }
}
