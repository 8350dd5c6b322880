/*
 * Holds a text and a link type fixed at construction, and on each call passes them to action
 * followed by the given param.
 */
package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

class DualStringParamRelay(
    private val action: (String, CampaignLink.Type, CampaignLink.Param) -> Unit,
    private val text: String,
    private val type: CampaignLink.Type
) {
    /**
     * Only webConfiguration reaches action; p1 and p2 do not affect what is passed.
     */
    suspend operator fun invoke(
        p1: String,
        p2: String,
        webConfiguration: CampaignLink.Param
    ) = action(text, type, webConfiguration)
}
