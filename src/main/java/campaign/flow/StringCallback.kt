/*
 * Hands only the first string to a one-argument callback; the param is accepted but not forwarded.
 */
package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

internal class StringCallback(
    private val callback: Function1<String, Any?>,
) {
    suspend fun invokeTyped(firstArg: String, param: CampaignLink.Param) {
        callback.invoke(firstArg)
    }
}
