package app.notifications2

import app.evvidex.EvviDexFeature
import app.refresh.RefreshController

/**
 * Makes the notifications counter of the cashier header (V3): the unread count polled every
 * updateIntervalMs (the default when null), loaded again each time [RefreshController] refreshes.
 */
class NotificationsCounterFeatureFactory(
    private val factory: (updateIntervalMs: Long?, refreshController: RefreshController) -> EvviDexFeature,
) {
    fun create(updateIntervalMs: Long?, refreshController: RefreshController): EvviDexFeature =
        factory(updateIntervalMs, refreshController)
}
