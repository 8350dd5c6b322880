/*
 * Tracks subscription statuses keyed by subscription id and publishes a snapshot list after each
 * update. UN_SUBSCRIBED is never stored: it removes the entry, and getStatus returns it for
 * unknown ids.
 */
package app.sse.client

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import sse.SseSubscription

class SseSubscriptionStore : SseSubscriptionRegistry {

    private val subscriptions: MutableMap<Int, SseSubscriptionState> = ConcurrentHashMap()

    override val statusFlow: MutableStateFlow<List<SseSubscriptionState>> = MutableStateFlow(emptyList())

    override fun getStatus(subscription: SseSubscription): SubscriptionStatus {
        return subscriptions[subscription.id]?.status ?: SubscriptionStatus.UN_SUBSCRIBED
    }

    override suspend fun updateStatus(subscription: SseSubscription, status: SubscriptionStatus) {
        if (status === SubscriptionStatus.UN_SUBSCRIBED) {
            subscriptions.remove(subscription.id)
        } else {
            // A later update for the same id replaces the entry, so each id appears once in the
            // snapshot.
            subscriptions[subscription.id] = SseSubscriptionState(subscription, status)
        }
        statusFlow.emit(subscriptions.values.toList())
    }

    override fun clear() {
        subscriptions.clear()
        // clear assigns the flow value directly instead of emitting, so it needs no coroutine.
        statusFlow.value = emptyList()
    }
}
