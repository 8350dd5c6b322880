package scoreboard3

import app.header.content.EventSink


/** The event page's scoreboard view: it shows the latest view action. */
interface PhoneSignupView : EventSink<PhoneSignupView.ViewAction> {

    sealed interface ViewAction {
        /** Shows the scoreboard. */
        data class NoOpAction(val scoreboardState: scoreboard.ScoreboardState) : ViewAction

        /** The scoreboard failed to load: nothing shows. */
        data object AgreeAction : ViewAction
    }
}
