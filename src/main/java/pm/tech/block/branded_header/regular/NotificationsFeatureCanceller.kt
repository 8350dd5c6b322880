/*
 * Cancels a registry-held notifications feature when it implements Cancellable, and otherwise
 * ignores it.
 */
package pm.tech.block.branded_header.regular

import cancellation.Cancellable

object NotificationsFeatureCanceller : (Any) -> Unit {
    override fun invoke(feature: Any) {
        (feature as? Cancellable)?.cancel()
    }
}
