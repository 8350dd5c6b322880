package countdown.header

import app.feature.state.Feature

interface CountdownHeaderFeature : Feature<CountdownHeaderFeature.FeatureCommand, CountdownHeaderFeature.State, CountdownHeaderFeature.FeatureEvent> {
    sealed class FeatureEvent
    sealed class FeatureCommand

    data class State(
        val title: String,
        val countDownProgress: CountdownProgress?,
    ) {
        /**
         * Optional in State; null means no countdown is rendered.
         */
        data class CountdownProgress(
            val updateIntervalMs: Int,
            val progress: Float,
            val labelText: String,
        )
    }
}
