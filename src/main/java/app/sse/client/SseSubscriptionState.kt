/*
 * Pairs one subscription with its current status as the store records it.
 */
package app.sse.client

import sse.SseSubscription

data class SseSubscriptionState(
    val subscription: SseSubscription,
    val status: SubscriptionStatus,
)
