package viewcontract

import app.header.content.EventSinkFactory
import app.header.content.callbackFlow
import kotlinx.coroutines.flow.Flow

/**
 * A view that shows the state its presenter hands it; it keeps only the latest one.
 */
interface StatefulView<S> {
    fun updateState(vs: S)
}

/** The view's events as a flow, subscribed while collected. */
fun <T> EventSinkFactory<T>.asCallbackFlow(): Flow<T> = callbackFlow()
