/*
 * Declares the contract of a scoreboard feature: commands move it into loading, loaded or error,
 * events report a sport event status change, and news gives either a scoreboard state to render or
 * a load failure.
 */
package scoreboard3

import app.feature.state.Feature
import pm.tech.block.sports_event_full_v5.event_info.data.SportEventInfoResponse
import pm.tech.core.utils.sport.domain.SportEventStatus

interface ScoreboardFeature : Feature<ScoreboardFeature.Command, ScoreboardFeature.News, ScoreboardFeature.Event> {

    sealed interface Event {
        data class EventStatusChanged(val eventStatus: SportEventStatus) : Event
    }

    sealed interface Command {
        data object SetLoading : Command
        data class SetLoaded(val eventInfo: SportEventInfoResponse) : Command
        data object SetError : Command
    }

    sealed interface News {
        /**
         * The presenter turns this news into a view action carrying the mapped scoreboard, and
         * turns FailedToLoad into a different action.
         */
        data class Processing(val scoreboard: ScoreboardState) : ScoreboardFeature.News
        data object FailedToLoad : News
    }
}
