package app.feature.state

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// Mirrors the feature's state into a StateFlow for as long as it is collected.
internal class FeatureStateFlow(private val feature: Feature) : StateFlow<Any?> {
  override val value: Any?
    get() = feature.state

  override suspend fun collect(collector: FlowCollector<Any?>): Nothing {
    // Seeded with the current state so a collector receives it before any change.
    val stateFlow = MutableStateFlow<Any?>(feature.state)
    val cancellable = feature.subscribeToState(FeatureStateCallback(stateFlow))
    try {
      stateFlow.collect(collector)
    } finally {
      // collect never returns normally, so this runs when collection is cancelled.
      cancellable.cancel()
    }
  }

  override val replayCache: List<Any?>
    get() = listOf(feature.state)
}
