/*
 * Declares the countdown header feature contract: a state with a title and an optional progress
 * block, plus its own sealed command and event types plugged into Feature.
 */
package countdown.header

import app.feature.state.Feature

interface CountdownHeaderFeature : Feature<CountdownHeaderFeature.FeatureCommand, CountdownHeaderFeature.CountdownState, CountdownHeaderFeature.FeatureEvent> {
    sealed class FeatureEvent
    sealed class FeatureCommand

    data class CountdownState(
        val title: String,
        val countDownProgress: CountdownProgress?,
    ) {
        data class CountdownProgress(
            val updateIntervalMs: Int,
            val progress: Float,
            val labelText: String,
        )
    }
}
