package app.typing

import app.engagement.lock.CashierV2View

/**
 * Holds engagements back through the managers that show them: the manager of each kind counts
 * the holds on it (its LockCounter) and shows nothing of that kind while one is not released.
 */
class CountingEngagementLocker(
    private val catfish: CashierV2View,
    private val push: CashierV2View,
) : EngagementLocker {

    override fun register(type: EngagementType) = lockOf(type).lock()

    override fun unregister(type: EngagementType) = lockOf(type).unlock()

    private fun lockOf(type: EngagementType): CashierV2View = when (type) {
        EngagementType.Catfish -> catfish
        EngagementType.Push -> push
    }
}
