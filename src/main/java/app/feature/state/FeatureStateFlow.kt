/*
 * Exposes a feature's state as a StateFlow: value and replayCache read the feature directly, while
 * each collector gets its own subscription feeding a private MutableStateFlow.
 */
package app.feature.state

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// Mirrors the feature's state into a StateFlow for as long as it is collected.
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
internal class FeatureStateFlow<S>(private val feature: Feature<*, S, *>) : StateFlow<S> {
  override val value: S
    get() = feature.state

  override suspend fun collect(collector: FlowCollector<S>): Nothing {
    // Seeding with the current state lets the collector receive it before any change arrives.
    val stateFlow = MutableStateFlow<S>(feature.state)
    val cancellable = feature.subscribe(FeatureStateCallback(stateFlow))
    try {
      stateFlow.collect(collector)
    } finally {
      // collect never returns normally, so the finally block is where the subscription is released
      // once collection is cancelled.
      cancellable.cancel()
    }
  }

  override val replayCache: List<S>
    get() = listOf(feature.state)
}
