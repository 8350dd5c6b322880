/*
 * sinkString hands the string value to the stored callback as its single argument.
 */
package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

private class StringSinkLambda(
    private val callback: (String) -> Unit
) {
    suspend fun sinkString(
        value: String,
        param: CampaignLink.Param
    ) = callback(value)
}
