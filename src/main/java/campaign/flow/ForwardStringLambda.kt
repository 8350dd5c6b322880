/*
 * createAndInvoke calls the stored callback with value as its only argument.
 */
package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

private class ForwardStringLambda(
    private val callback: (String) -> Unit
) {
    suspend fun createAndInvoke(
        value: String,
        param: CampaignLink.Param
    ) = callback(value)
}
