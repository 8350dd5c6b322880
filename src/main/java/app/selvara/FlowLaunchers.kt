package app.selvara

import app.feature.state.Feature
import app.header.content.EventSink
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import lifecycle.bridge.Lifecycle
import lifecycle.bridge.lifecycleScope
import lifecycle.bridge.repeatOnLifecycle

/**
 * Runs [builder] on a host that collects the subscribed flows in this scope.
 */
fun CoroutineScope.launchInScope(
  builder: LifecycleScope.() -> Unit,
) {
  // Each call builds a new host, so every flow subscribed in builder is collected in this scope
  // and cancelled with it.
  ScopedFeatureHost(this).builder()
}

/**
 * Launches a coroutine in the lifecycle's scope that runs [f] via [repeatOnLifecycle]
 * with [Lifecycle.State.CREATED].
 */
fun Lifecycle.launchOnCreated(
  f: LifecycleScope.() -> Unit,
) {
  lifecycleScope().launch {
    // The block runs in its own scope each time the lifecycle reaches CREATED, so f subscribes its
    // flows again on every entry.
    this@launchOnCreated.repeatOnLifecycle(
      Lifecycle.State.CREATED
    ) {
      launchInScope(f)
    }
  }
}

/**
 * Launches a coroutine in the lifecycle's scope that runs [f] via [repeatOnLifecycle]
 * with [Lifecycle.State.STARTED].
 */
fun Lifecycle.launchOnStarted(
  f: LifecycleScope.() -> Unit,
) {
  lifecycleScope().launch {
    this@launchOnStarted.repeatOnLifecycle(
      Lifecycle.State.STARTED,
    ) {
      launchInScope(f)
    }
  }
}

/**
 * Collects each subscribed flow in [coroutineScope] and passes its values to the consumer
 * while the collecting coroutine is active.
 */
private class ScopedFeatureHost(
  private val coroutineScope: CoroutineScope,
) : LifecycleScope {

  override fun <T> Flow<T>.installFeature(feature: Feature<in T, *, *>) {
    @Suppress("UNCHECKED_CAST")
    subscribe { value -> feature.accept(value as T) }
  }

  override fun Flow<*>.subscribe(consumer: suspend (Any?) -> Unit) {
    collectInScope(coroutineScope, SourceConsumerPair(this, consumer))
  }

  override fun <T> Flow<T>.renderView(viewRenderer: EventSink<in T>) {
    @Suppress("UNCHECKED_CAST")
    subscribe { value -> viewRenderer.render(value as T) }
  }

  private fun collectInScope(
    scope: CoroutineScope,
    pair: SourceConsumerPair,
  ) {
    // One coroutine per subscription, so a suspended consumer blocks only its own flow.
    scope.launch {
      pair.source.collect(object : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
          // Values that arrive after the collecting coroutine is cancelled are dropped rather than
          // passed to the consumer.
          if (isActive) pair.consumer(value)
        }
      })
    }
  }
}
