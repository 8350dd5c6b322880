package relay

/** Takes the events a view sends. */
typealias EventConsumer<T> = cancellation.Consumer<T>
