package mvi

import app.header.content.EventSinkFactory
import app.header.content.callbackFlow
import kotlinx.coroutines.flow.Flow

/**
 * The events a view sends, as a flow; each collector subscribes on its own.
 */
val <T> EventSinkFactory<T>.events: Flow<T>
    get() = callbackFlow()
