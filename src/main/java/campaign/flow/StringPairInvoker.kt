/*
 * Calls the suspending action with the first two strings, in the order they were given.
 */
package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

class StringPairInvoker(
    private val action: suspend (String, String) -> Unit
) {
    /**
     * webConfiguration is accepted but not passed to action.
     */
    suspend operator fun invoke(
        first: String,
        second: String,
        webConfiguration: CampaignLink.Param
    ) = action(first, second)
}
