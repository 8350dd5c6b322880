package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

/**
 * Forwards the param with the value and type fixed at construction; the incoming string is not
 * passed to the callback.
 */
internal class ThreeArgAltCallback(
    private val callback: Function3<String, CampaignLink.Type, CampaignLink.Param, *>,
    private val value: String,
    private val type: CampaignLink.Type
) {
    suspend fun invokeTyped(string: String, param: CampaignLink.Param) {
        callback.invoke(value, type, param)
    }
}
