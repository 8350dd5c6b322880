/*
 * Invokes the callback with the fixed value and type plus a null ContentParam, which the nullable
 * parameter type of the callback allows.
 */
package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

internal class NullParamCallback(
    private val callback: Function3<String, CampaignLink.Type, CampaignLink.Param.ContentParam?, *>,
    private val value: String,
    private val type: CampaignLink.Type
) {
    suspend fun invokeTyped() {
        callback.invoke(value, type, null)
    }
}
