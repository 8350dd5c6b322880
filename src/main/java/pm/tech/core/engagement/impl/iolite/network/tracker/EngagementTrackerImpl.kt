/*
 * Wraps the event id, plus the action for clicks, in its payload and forwards it to the matching
 * PopUpApi suspend call, returning that call's result.
 */
package pm.tech.core.engagement.impl.iolite.network.tracker

import app.popup.PopUpApi

class EngagementTrackerImpl(
    private val api: PopUpApi,
) : EngagementTracker {
    override suspend fun trackImpression(id: Long) = api.showEngagement(
        EngagementShownPayload(id = id)
    )

    override suspend fun trackClick(id: Long, action: EngagementClickedPayload.Action) = api.clickEngagement(
        EngagementClickedPayload(
            id = id,
            action = action
        )
    )
}
