package mvi

import app.header.content.EventSink

/** A view that renders each state it is given: [EventSink] under the name some views use. */
typealias StateRenderer<T> = EventSink<T>
