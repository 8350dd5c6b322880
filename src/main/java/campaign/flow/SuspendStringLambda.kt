/*
 * createAndInvoke awaits the stored suspending callback, which takes no arguments.
 */
package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

private class SuspendStringLambda(
    private val callback: suspend () -> Unit
) {
    suspend fun createAndInvoke(
        value: String,
        param: CampaignLink.Param
    ) = callback()
}
