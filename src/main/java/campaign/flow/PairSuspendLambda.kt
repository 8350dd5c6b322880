/*
 * createPair awaits the stored suspending callback with the name and type strings, in that order.
 */
package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

private class PairSuspendLambda(
    private val callback: suspend (String, String) -> Unit
) {
    suspend fun createPair(
        name: String,
        type: String,
        param: CampaignLink.Param
    ) = callback(name, type)
}
