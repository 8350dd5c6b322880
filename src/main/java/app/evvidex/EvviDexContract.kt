package app.evvidex

import app.feature.state.Feature

/**
 * The unread notifications count that the branded header polls: Start (re)starts polling, Stop
 * ends it.
 */
interface EvviDexContract : Feature<EvviDexContract.Intent, EvviDexContract.State, Nothing> {

    sealed interface Intent {
        data object Start : Intent
        data object Stop : Intent
    }

    sealed interface State {
        data object Initial : State
        data class Loaded(val count: Int) : State
    }
}
