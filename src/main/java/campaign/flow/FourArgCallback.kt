package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

internal class FourArgCallback(
    private val callback: Function3<String, CampaignLink.Type, CampaignLink.Param, *>,
    private val value: String,
    private val type: CampaignLink.Type
) {
    // The two leading strings are ignored; only the param is forwarded.
    suspend fun invokeTyped(firstArg: String, secondArg: String, param: CampaignLink.Param) {
        // value and type come from the constructor, so every call reports the same pair.
        callback.invoke(value, type, param)
    }
}
