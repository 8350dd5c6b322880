/*
 * Cancels the filters feature only if it implements Cancellable; other values are ignored.
 */
package pm.tech.block.sports_lobby

import cancellation.Cancellable

object FiltersFeatureCanceller : Function1<Any, Unit> {

    override operator fun invoke(feature: Any) {
        if (feature is Cancellable) {
            feature.cancel()
        }
    }
}
