package app.view

import app.header.content.EventSinkFactory
import app.header.content.callbackFlow as eventsFlow
import kotlinx.coroutines.flow.Flow

/** The view's events as a flow: subscribed on collection, cancelled when collection stops. */
fun <T> EventSinkFactory<T>.eventsFlow(): Flow<T> = eventsFlow()

/** The view's actions as a flow: subscribed on collection, cancelled when collection stops. */
fun <T> EventSinkFactory<T>.toActionsFlow(): Flow<T> = eventsFlow()

/**
 * The view's events as a cold flow: each collector subscribes to the view on its own, so two
 * collectors both get every event.
 */
fun <T> EventSinkFactory<T>.cold(): Flow<T> = eventsFlow()
