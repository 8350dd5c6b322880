package ui

/** The relay a view pushes its events into; the state type is the view's, for reading only. */
typealias DelegationMech<Event, State> = RelayConsumer<Event>
