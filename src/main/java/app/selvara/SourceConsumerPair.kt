/*
 * Pairs a flow with the suspending consumer that receives each value it emits.
 */
package app.selvara

import kotlinx.coroutines.flow.Flow

/**
 * The consumer takes Any? so flows of any type share one collector; callers cast back to T.
 */
class SourceConsumerPair(
  val source: Flow<*>,
  val consumer: suspend (Any?) -> Unit,
)
