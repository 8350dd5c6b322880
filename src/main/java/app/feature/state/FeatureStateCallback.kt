/*
 * Adapts a MutableStateFlow into a Consumer, so each accepted value replaces the flow's current
 * value.
 */
package app.feature.state

import cancellation.Consumer
import kotlinx.coroutines.flow.MutableStateFlow

class FeatureStateCallback<S>(private val stateFlow: MutableStateFlow<S>) : Consumer<S> {
  override fun accept(t: S) {
    stateFlow.value = t
  }
}
