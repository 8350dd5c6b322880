/*
 * Converts a feature into flows: toFlow relays each observed value through a channel until the
 * collector stops, and toStateFlow wraps state in FeatureStateFlow.
 */
package app.feature.state

import cancellation.Consumer
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow

fun <N> Feature<*, *, N>.toFlow(): Flow<N> = channelFlow {
  val cancellable = observe(object : Consumer<N> {
    override fun accept(t: N) {
      // trySend does not suspend, so a value is dropped if the channel cannot accept it.
      trySend(t)
    }
  })
  awaitClose {
    cancellable.cancel()
  }
}

fun <S> Feature<*, S, *>.toStateFlow(): StateFlow<S> = FeatureStateFlow(this)
