package mvi

import app.header.content.EventSinkFactory
import app.header.content.callbackFlow as eventsFlow
import kotlinx.coroutines.flow.Flow

/** The view's events as a flow: subscribed on collection, cancelled when collection stops. */
fun <T> EventSinkFactory<T>.asFlow(): Flow<T> = eventsFlow()
