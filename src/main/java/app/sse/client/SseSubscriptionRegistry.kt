package app.sse.client

import kotlinx.coroutines.flow.StateFlow
import sse.SseSubscription

/**
 * The realtime subscriptions and their status; statusFlow carries every change.
 */
interface SseSubscriptionRegistry {
    val statusFlow: StateFlow<List<SseSubscriptionState>>

    fun getStatus(subscription: SseSubscription): SubscriptionStatus

    suspend fun updateStatus(subscription: SseSubscription, status: SubscriptionStatus)

    fun clear()
}
