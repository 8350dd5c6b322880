package app.viewflow

import app.header.content.EventSinkFactory
import app.header.content.callbackFlow as eventsFlow
import kotlinx.coroutines.flow.Flow

/** The view's events as a flow: subscribed on collection, cancelled when collection stops. */
val <T> EventSinkFactory<T>.callbackFlow: Flow<T>
    get() = eventsFlow()

/** The same, under the name the search history's presenter uses. */
fun <T> EventSinkFactory<T>.toFlow(): Flow<T> = eventsFlow()
