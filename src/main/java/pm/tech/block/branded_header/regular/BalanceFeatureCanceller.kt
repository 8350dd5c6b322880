package pm.tech.block.branded_header.regular

import cancellation.Cancellable

/**
 * Destroys the balance feature when it is [Cancellable].
 */
object BalanceFeatureCanceller : (Any) -> Unit {
    /**
     * Registry destroy callback; an instance that is not Cancellable is ignored.
     */
    override fun invoke(feature: Any) {
        (feature as? Cancellable)?.cancel()
    }
}
