package view

import app.header.content.EventSink

/**
 * A view that shows a state: a presenter renders each new state into it.
 */
interface ViewModelInterface<T> : EventSink<T>
