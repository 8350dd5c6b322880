package app.updateconfig

import app.feature.state.Feature

/**
 * Brings the stored config up to date at launch: it starts Initial, is Updating while the config
 * downloads, then Idle, and sends Proceed when the app may go on.
 */
interface UpdateConfigFeature : Feature<Unit, UpdateConfigFeature.State, UpdateConfigFeature.Action> {

    sealed interface State {
        data object Initial : State
        data object Updating : State
        data object Idle : State
    }

    sealed interface Action {
        data object Proceed : Action
    }
}
