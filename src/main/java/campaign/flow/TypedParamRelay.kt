/*
 * Holds a text and a link type fixed at construction, and on each call passes them to action with
 * the given param.
 */
package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

class TypedParamRelay(
    private val action: (String, CampaignLink.Type, CampaignLink.Param) -> Unit,
    private val text: String,
    private val type: CampaignLink.Type
) {
    /**
     * Only param is passed on, after the stored text and type; someString does not reach action.
     */
    suspend operator fun invoke(
        someString: String,
        param: CampaignLink.Param
    ) = action(text, type, param)
}
