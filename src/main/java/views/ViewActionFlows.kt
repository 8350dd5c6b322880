package views

import app.header.content.EventSinkFactory
import app.header.content.callbackFlow as eventsFlow
import kotlinx.coroutines.flow.Flow

/** The view's actions as a flow: subscribed on collection, cancelled when collection stops. */
val <T> EventSinkFactory<T>.actions: Flow<T>
    get() = eventsFlow()

/** The view's actions as a flow: subscribed on collection, cancelled when collection stops. */
fun <T> EventSinkFactory<T>.asActionFlow(): Flow<T> = eventsFlow()
