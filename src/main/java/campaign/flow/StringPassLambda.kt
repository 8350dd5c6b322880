/*
 * passString calls the stored callback with the string value as its single argument.
 */
package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

private class StringPassLambda(
    private val callback: (String) -> Unit
) {
    suspend fun passString(
        value: String,
        param: CampaignLink.Param
    ) = callback(value)
}
