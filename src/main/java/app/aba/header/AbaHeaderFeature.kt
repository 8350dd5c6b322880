/*
 * Declares the header feature's contract: the two intents it accepts, the state it publishes, and
 * no side events, since the label type is Nothing.
 */
package app.aba.header

import app.feature.state.Feature

interface AbaHeaderFeature : Feature<AbaHeaderFeature.AbaHeaderIntent, AbaHeaderFeature.AbaHeaderState, Nothing> {

    sealed interface AbaHeaderIntent {
        data object GoBackIntent : AbaHeaderIntent {
            override fun toString(): String = "GoBack"
        }

        data object RefreshIntent : AbaHeaderIntent {
            override fun toString(): String = "Refresh"
        }
    }

    /**
     * A null refreshButton means no refresh state is set; the factory leaves it null unless the
     * host's action button is a refresh event.
     */
    data class AbaHeaderState(
        val goBackAllowed: Boolean,
        val refreshButton: ButtonState?
    ) {

        override fun toString(): String {
            return "State(goBackAllowed=$goBackAllowed, refreshButton=$refreshButton)"
        }

        sealed interface ButtonState {
            data object IdleState : ButtonState {
                override fun toString(): String = "Idle"
            }

            data object LoadingState : ButtonState {
                override fun toString(): String = "Loading"
            }
        }

    }

}
