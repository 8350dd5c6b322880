/*
 * Holds a text and a link type fixed at construction, and on each call passes them to action with
 * the given JSON error.
 */
package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

class JsonErrorRelay(
    private val action: (String, CampaignLink.Type, CampaignLink.Param.JsonBased.Error) -> Unit,
    private val text: String,
    private val type: CampaignLink.Type
) {
    suspend operator fun invoke(
        value: CampaignLink.Param.JsonBased.Error
    ) = action(text, type, value)
}
