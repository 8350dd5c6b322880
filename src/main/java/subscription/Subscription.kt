package subscription

import cancellation.Cancellable
import cancellation.Consumer

/** What a view's events are pushed to. */
typealias EventConsumer<T> = Consumer<T>

/** Ends a subscription to a view's events. */
typealias Subscription = Cancellable
