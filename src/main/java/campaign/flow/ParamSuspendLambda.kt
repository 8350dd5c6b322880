/*
 * suspendParam awaits the stored suspending callback, which receives no arguments.
 */
package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

private class ParamSuspendLambda(
    private val callback: suspend () -> Unit
) {
    suspend fun suspendParam(param: CampaignLink.Param.ContentParam) = callback()
}
