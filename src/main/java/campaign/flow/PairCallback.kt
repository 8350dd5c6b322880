/*
 * Forwards the two strings unchanged to the suspend callback; the param argument is not passed on
 * and the result is dropped.
 */
package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

internal class PairCallback(
    private val callback: suspend (String, String) -> Any?
) {
    suspend fun invokeTyped(firstArg: String, secondArg: String, param: CampaignLink.Param) {
        callback.invoke(firstArg, secondArg)
    }
}
