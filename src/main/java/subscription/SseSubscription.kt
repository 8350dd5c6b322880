package subscription

/**
 * A realtime subscription, as the stream's messages (`SseMessage`) name it.
 */
typealias SseSubscription = sse.SseSubscription
