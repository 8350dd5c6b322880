/*
 * suspendError awaits the stored suspending callback, which takes no arguments.
 */
package campaign.flow

import pm.tech.block.games_regular.discovery.beans.common.CampaignLink

private class ErrorSuspendLambda(
    private val callback: suspend () -> Unit
) {
    suspend fun suspendError(error: CampaignLink.Param.JsonBased.Error) = callback()
}
