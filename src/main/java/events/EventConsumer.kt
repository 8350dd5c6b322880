package events

import cancellation.Cancellable
import cancellation.Consumer
import pm.tech.block.balance.BalanceView

/** What a balance view hands its click events to. */
internal fun interface EventConsumer : Consumer<BalanceView.Event>

/** Ends a subscription to a view's events. */
typealias EventSubscription = Cancellable
