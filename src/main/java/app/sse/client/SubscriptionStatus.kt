package app.sse.client

/**
 * Whether the realtime server has confirmed a subscription. Unsubscribed ones are not kept.
 */
enum class SubscriptionStatus {
    UN_SUBSCRIBED,
    SUBSCRIBED,
}
