/*
 * Holds a text and a link type fixed at construction, and passes them to action with each
 * ContentParam it receives.
 */
package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

class SubParamRelay(
    private val action: (String, CampaignLink.Type, CampaignLink.Param) -> Unit,
    private val text: String,
    private val type: CampaignLink.Type
) {
    /**
     * A ContentParam is accepted where action expects a Param, so ContentParam is a kind of Param.
     */
    suspend operator fun invoke(
        subValue: CampaignLink.Param.ContentParam
    ) = action(text, type, subValue)
}
