/*
 * Declares the contract of a markets feature. Args holds separate prematch and live interval
 * lengths in milliseconds, ViewState is the state the feature holds and MarketsEvent covers the
 * events it accepts. The third type parameter is Nothing, so the feature emits no side effects.
 */
package liveupdate

import app.feature.state.Feature
import pm.tech.core.utils.sport.domain.SportEventStatus

internal interface MarketsContract : Feature<MarketsContract.MarketsEvent, MarketsContract.ViewState, Nothing> {

    data class Args(
        val prematchIntervalMs: Long,
        val liveIntervalMs: Long,
    )

    sealed interface ViewState {
        val args: Args

        data class Idle(override val args: Args) : ViewState

        data class Loaded(
            override val args: Args,
            val eventStatus: SportEventStatus,
            val marketsLoaded: Boolean,
        ) : ViewState
    }

    sealed interface MarketsEvent {

        data object Pause : MarketsEvent

        data object Resume : MarketsEvent

        data object LoadingEvent : MarketsEvent

        data object MarketsLoading : MarketsEvent

        data object MarketsLoaded : MarketsEvent

        data class EventStatusChanged(
            val eventStatus: SportEventStatus,
        ) : MarketsEvent
    }
}
