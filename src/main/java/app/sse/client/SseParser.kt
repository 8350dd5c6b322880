package app.sse.client

import pm.tech.core.sse.client.great_sse_transport.entity.SseMessage

/**
 * Turns one server-sent event (id, type, data) into a message; subscription acknowledgements are
 * matched against the current subscriptions.
 */
interface SseParser {
    fun toEntity(
        subscriptions: () -> List<SseSubscriptionState>,
        id: String?,
        type: String?,
        data: String,
    ): SseMessage
}
