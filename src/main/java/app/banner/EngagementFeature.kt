/*
 * Defines the banner feature's contract: button clicks come in as actions, link navigation goes
 * out as an effect, and states track one engagement by id. Each state knows which event, if any,
 * is reported to the engagement manager for it. Only the loaded state carries the engagement
 * itself and its buttons.
 */
package app.banner

import app.engagement.iolite.CatfishEngagementManager.Engagement
import app.engagement.iolite.CatfishEngagementManager.EngagementEvent
import app.feature.state.Feature

interface EngagementFeature : Feature<EngagementFeature.EngagementAction, EngagementFeature.EngagementState, EngagementFeature.EngagementEffect> {
    sealed class EngagementEffect {
        data class Navigate(
            val link: String,
        ) : EngagementEffect()
    }

    interface EngagementAction {
        /**
         * The index is a position in the loaded engagement's buttons; findButton returns null when
         * that position is out of range.
         */
        data class ActionButtonClicked(val index: Int) : EngagementAction
        data object CloseButtonClicked : EngagementAction
    }

    sealed interface EngagementState {
        // Event reported to the engagement manager for this state, if any
        fun toAction(): EngagementEvent?

        /** The engagement's button at [index], when the banner is loaded and has one there. */
        fun findButton(index: Int): Engagement.Button? = (this as? LoadedState)?.engagement?.buttons?.getOrNull(index)

        data class IdleState(val engagementId: Long) : EngagementState {
            // An idle banner reports the same Hide event as a hidden one, keyed by its id.
            override fun toAction(): EngagementEvent = EngagementEvent.Hide(engagementId)
        }

        data class LoadedState(
            val engagementId: Long,
            val engagement: Engagement,
            val engagementAction: EngagementEvent,
        ) : EngagementState {
            /**
             * A loaded state reports whatever event it was built with, unchanged.
             */
            override fun toAction() = engagementAction
        }

        data class HiddenState(val engagementId: Long) : EngagementState {
            override fun toAction(): EngagementEvent = EngagementEvent.Hide(engagementId)
        }

        data class ExpiredState(val engagementId: Long) : EngagementState {
            /**
             * Expired reports no event, so the presenter's destroy handler sends nothing to the
             * manager.
             */
            override fun toAction(): EngagementEvent? = null
        }
    }
}
