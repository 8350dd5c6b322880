package app.header.content

import kotlinx.coroutines.flow.Flow

/** The view's events as a flow: subscribed on collection, cancelled when collection stops. */
fun <T> EventSinkFactory<T>.events(): Flow<T> = callbackFlow()

/** The view's events as a flow: subscribed on collection, cancelled when collection stops. */
val <T> EventSinkFactory<T>.events: Flow<T>
    get() = callbackFlow()

/** The view's events as a flow: subscribed on collection, cancelled when collection stops. */
fun <T> EventSinkFactory<T>.toEventFlow(): Flow<T> = callbackFlow()

/** The view's events as a flow: subscribed on collection, cancelled when collection stops. */
fun <T> EventSinkFactory<T>.asEventFlow(): Flow<T> = callbackFlow()

/** The view's events as a flow: subscribed on collection, cancelled when collection stops. */
val <T> EventSinkFactory<T>.callbackFlow: Flow<T>
    get() = callbackFlow()

/** Holder under which some presenters name [callbackFlow]. */
object CallbackFlows {
    fun <T> callbackFlow(view: EventSinkFactory<T>): Flow<T> = view.callbackFlow()
}

/** The view's events as a flow: subscribed on collection, cancelled when collection stops. */
fun <T> EventSinkFactory<T>.toEF(): Flow<T> = callbackFlow()

/** The view's events as a flow: subscribed on collection, cancelled when collection stops. */
fun <T> EventSinkFactory<T>.asFlow(): Flow<T> = callbackFlow()

/** The view's events as a flow: subscribed on collection, cancelled when collection stops. */
fun <T> EventSinkFactory<T>.eventFlow(): Flow<T> = callbackFlow()
