/*
 * Lists the kinds of messages an SSE connection can produce: pings, connect data, subscription
 * status changes, raw JSON subscription payloads, disconnects and unrecognised messages. Because
 * the interface is sealed, a when expression over it must cover each kind.
 */
package pm.tech.core.sse.client.great_sse_transport.entity

import kotlinx.serialization.json.JsonElement
import app.sse.client.SubscriptionStatus
import sse.SseSubscription

sealed interface SseMessage {

    data object PingMessage : SseMessage

    data class ConnectMessage(
        val data: SseMessageData.ConnectData,
    ) : SseMessage

    data class SubscriptionStateMessage(
        val subscription: SseSubscription,
        val status: SubscriptionStatus,
    ) : SseMessage

    data class SubscriptionDataMessage(
        val subscription: SseSubscription,
        val data: JsonElement
    ) : SseMessage

    /**
     * The data is nullable, so a disconnect may arrive without any details.
     */
    data class DisconnectMessage(
        val data: SseMessageData.DisconnectData?
    ) : SseMessage

    data class UnknownMessage(
        val data: SseMessageData.UnknownData
    ) : SseMessage

}
