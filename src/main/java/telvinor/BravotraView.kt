/*
 * Declares the states the bravotra block can render and the single action it reports back to its
 * presenter.
 */
package telvinor

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import bounty.button.ButtonEntity

interface BravotraView :
    EventSink<BravotraView.State>,
    EventSinkFactory<BravotraView.Action> {

    // region State
    interface State {

        data object Hidden : State

        data object Loading : State

        /**
         * Both visible variants share a title and description, so the view can render those
         * without knowing which variant it has.
         */
        sealed interface Visible : State {

            val title: String

            val description: String

            /**
             * The presenter sets bravotra only from a contribution amount above zero.
             */
            data class BravotraActive(
                override val title: String,
                override val description: String,
                val bravotra: Int
            ) : Visible

            data class BravotraInActive(
                override val title: String,
                override val description: String,
                val getBonusButton: ButtonEntity
            ) : Visible
        }
    }

    // endregion
    // region Action
    sealed class Action {
        data object GetBonusClicked : Action()
    }
    // endregion
}
