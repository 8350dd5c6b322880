/*
 * Calls the three-argument callback with the stored value and type and a null param, which its
 * nullable Param type permits.
 */
package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

internal class NullArgCallback(
    private val callback: Function3<String, CampaignLink.Type, CampaignLink.Param?, *>,
    private val value: String,
    private val type: CampaignLink.Type
) {
    suspend fun invokeTyped() {
        callback.invoke(value, type, null)
    }
}
