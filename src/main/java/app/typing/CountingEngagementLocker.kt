package app.typing

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * Counts the holds on each engagement kind: a kind stays locked while any register has no
 * matching unregister yet. An unregister without a register is ignored.
 */
class CountingEngagementLocker : EngagementLocker {

    private val holds = MutableStateFlow<Map<EngagementType, Int>>(emptyMap())

    /** The kinds held back now. */
    val lockedTypes: StateFlow<Map<EngagementType, Int>> get() = holds

    fun isLocked(type: EngagementType): Boolean = (holds.value[type] ?: 0) > 0

    override fun register(type: EngagementType) {
        holds.update { it + (type to (it[type] ?: 0) + 1) }
    }

    override fun unregister(type: EngagementType) {
        holds.update {
            val count = (it[type] ?: 0) - 1
            if (count > 0) it + (type to count) else it - type
        }
    }
}
