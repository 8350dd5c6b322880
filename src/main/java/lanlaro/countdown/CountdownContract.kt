/*
 * Countdown feature contract: show a countdown for a duration or hide it; the state is one fixed
 * object, with no labels.
 */
package lanlaro.countdown

import app.feature.state.Feature
import kotlin.time.Duration

interface CountdownContract : Feature<CountdownContract.CountdownIntent, CountdownContract.CountdownState, Nothing> {

    sealed class CountdownIntent {
        data class ShowCountdown(val duration: Duration) : CountdownIntent()
        data object HideCountdown : CountdownIntent()
    }

    object CountdownState
}
