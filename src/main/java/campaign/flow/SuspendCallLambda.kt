/*
 * runSuspend calls the callback with the captured name and type and null in the error position.
 */
package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

private class SuspendCallLambda(
    private val callback: (String, CampaignLink.Type, CampaignLink.Param.JsonBased.Error?) -> Unit,
    private val name: String,
    private val type: CampaignLink.Type
) {
    suspend fun runSuspend() = callback(name, type, null)
}
