package evvidex

import app.feature.state.Feature

/**
 * The unread notifications count shown on header badges. Refresh (re)starts polling the count,
 * Stop ends polling and drops the count.
 */
interface NotificationsCounterFeature :
    Feature<NotificationsCounterFeature.Intent, NotificationsCounterFeature.State, Nothing> {

    sealed interface Intent {
        data object Refresh : Intent
        data object Stop : Intent
    }

    sealed interface State {
        data object Initial : State
        data class Loaded(val count: Int) : State
    }
}
