package mvi

import app.header.content.EventSink
import app.header.content.EventSinkFactory

/**
 * A view that renders the states [S] it is given and sends its events [E] to its subscribers.
 */
interface MviView<S, E> : EventSink<S>, EventSinkFactory<E>
