package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

internal class FourArgAltCallback(
    private val callback: Function3<String, CampaignLink.Type, CampaignLink.Param, *>,
    private val value: String,
    private val type: CampaignLink.Type
) {
    // The two leading strings are ignored; only the param is forwarded.
    suspend fun invokeTyped(firstArg: String, secondArg: String, param: CampaignLink.Param) {
        // Both strings are dropped; the stored value and type replace them in the call.
        callback.invoke(value, type, param)
    }
}
