/*
 * Forwards an error to a three-argument callback, placing the value and type fixed at construction
 * before it and discarding the callback's result.
 */
package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

internal class ErrorAltCallback(
    private val callback: Function3<String, CampaignLink.Type, CampaignLink.Param.JsonBased.Error, *>,
    private val value: String,
    private val type: CampaignLink.Type
) {
    suspend fun invokeTyped(error: CampaignLink.Param.JsonBased.Error) {
        callback.invoke(value, type, error)
    }
}
