package app.banner

import engagement.EngagementManager.Engagement
import engagement.EngagementManager.EngagementEvent
import app.feature.state.Feature

interface EngagementFeature : Feature<EngagementFeature.EngagementAction, EngagementFeature.EngagementState, EngagementFeature.EngagementEffect> {
    sealed class EngagementEffect {
        data class Navigate(
            val link: String,
        ) : EngagementEffect()
    }

    interface EngagementAction {
        data class ActionButtonClicked(val index: Int) : EngagementAction
        data object CloseButtonClicked : EngagementAction
    }

    /**
     * Every state carries engagementId. Idle and Hidden both map to Hide for that id.
     */
    sealed interface EngagementState {
        // Event reported to the engagement manager for this state, if any
        fun toAction(): EngagementEvent?

        data class Idle(val engagementId: Long) : EngagementState {
            override fun toAction(): EngagementEvent = EngagementEvent.Hide(engagementId)
        }

        data class Loaded(
            val engagementId: Long,
            val engagement: Engagement,
            val engagementAction: EngagementEvent,
        ) : EngagementState {
            /**
             * Returns whichever event was stored when loaded, rather than a fixed Hide.
             */
            override fun toAction() = engagementAction
        }

        data class Hidden(val engagementId: Long) : EngagementState {
            override fun toAction(): EngagementEvent = EngagementEvent.Hide(engagementId)
        }

        data class Expired(val engagementId: Long) : EngagementState {
            /**
             * Returning null means onDestroy reports no event for an expired engagement.
             */
            override fun toAction(): EngagementEvent? = null
        }
    }
}
