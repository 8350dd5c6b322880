/*
 * Defines the engagement contract: the schedule flow carries either the engagement to Show or
 * Hide. Each action names its engagement by ID, which matches Show.id. Open, Close and Expired all
 * use this ID, and Expired pairs with the optional expireAt time.
 */
package engagement.iolite.push

import kotlinx.coroutines.flow.StateFlow
import locking.BalanceView
import pm.tech.core.utils_date_time.serialization.ServerDateTime

interface Engagement : BalanceView<Engagement.EngagementAction> {
    val schedule: StateFlow<EngagementState>

    sealed interface EngagementState {

        data class Show(
            val id: Long,
            val title: String,
            val description: String,
            val iconSrc: String?,
            val link: String,
            val expireAt: ServerDateTime?
        ) : EngagementState

        data object Hide : EngagementState
    }

    sealed interface EngagementAction {
        val engagementId: Long

        data class Open(
            override val engagementId: Long
        ) : EngagementAction

        data class Close(
            override val engagementId: Long
        ) : EngagementAction

        data class Expired(
            override val engagementId: Long
        ) : EngagementAction
    }
}
