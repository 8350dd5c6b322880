package ui

/**
 * The relay of a view's events, under the name the views hold it by.
 */
typealias EventsDelegate<T> = RelayConsumer<T>
