package app.feature.state

import cancellation.Consumer
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

fun Feature.toFlow(): Flow<Any?> = channelFlow {
  val cancellable = subscribe(object : Consumer<Any?> {
    override fun accept(t: Any?) {
      // trySend never suspends, so a value is dropped when the buffer is full.
      trySend(t)
    }
  })
  // Keeps the flow open until collection stops, then ends the subscription.
  awaitClose {
    cancellable.cancel()
  }
}

fun Feature.toStateFlow(): Flow<Any?> = FeatureStateFlow(this)
