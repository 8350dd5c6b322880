package app.feature.state

import cancellation.Consumer
import kotlinx.coroutines.flow.MutableStateFlow

class FeatureStateCallback(private val stateFlow: MutableStateFlow<Any?>) : Consumer<Any?> {
  /**
   * StateFlow ignores an equal value and keeps only the latest of rapid updates.
   */
  override fun accept(t: Any?) {
    stateFlow.value = t
  }
}
