/*
 * Turns one raw server-sent event into an SseMessage. parseMessage classifies the data string by
 * trying decoders in a fixed order. toEntity maps that result to a message and resolves
 * subscription acknowledgements and pushes against the subscription list supplied by the caller.
 * Data that does not decode, or that names no known subscription, comes back as an UnknownMessage
 * carrying the raw id, type and data.
 */
package app.sse.client

import kotlinx.serialization.json.Json
import pm.tech.core.sse.client.great_sse_transport.entity.SseMessage
import pm.tech.core.sse.client.great_sse_transport.entity.SseMessageData

class SseMessageParser(
    private val json: Json,
) : SseParser {
    /**
     * subscriptions is invoked only in the branches that need it, at most once per event, so each
     * lookup sees the list as it stands at that moment.
     */
    override fun toEntity(
        subscriptions: () -> List<SseSubscriptionState>,
        id: String?,
        type: String?,
        data: String,
    ): SseMessage =
        when (val message = parseMessage(id, type, data)) {
            is SseMessageData.ConnectData -> {
                SseMessage.ConnectMessage(message)
            }
            is SseMessageData.DisconnectData -> {
                SseMessage.DisconnectMessage(message)
            }
            SseMessageData.PingData -> {
                SseMessage.PingMessage
            }
            is SseMessageData.SubscribedData -> {
                // Acknowledgements are matched by subscription id; find returns the first match,
                // so with duplicate ids the earliest entry wins.
                val candidate =
                    subscriptions().find {
                        it.subscription.id == message.id
                    }
                if (candidate != null) {
                    SseMessage.SubscriptionStateMessage(candidate.subscription, SubscriptionStatus.SUBSCRIBED)
                } else {
                    SseMessage.UnknownMessage(
                        SseMessageData.UnknownData(
                            id,
                            type,
                            data,
                            "Couldn't to find any subscription candidate inside current subscriptions",
                        ),
                    )
                }
            }
            is SseMessageData.UnSubscribedData -> {
                val candidate =
                    subscriptions().find {
                        it.subscription.id == message.id
                    }
                if (candidate != null) {
                    SseMessage.SubscriptionStateMessage(candidate.subscription, SubscriptionStatus.UN_SUBSCRIBED)
                } else {
                    SseMessage.UnknownMessage(
                        SseMessageData.UnknownData(
                            id,
                            type,
                            data,
                            "Couldn't to find any subscription candidate inside current subscriptions",
                        ),
                    )
                }
            }
            is SseMessageData.SubscriptionData -> {
                // Pushes are matched by channel rather than by id; when several subscriptions
                // share a channel, only the first one receives the data.
                val candidate =
                    subscriptions().find {
                        it.subscription.channel == message.push.channel
                    }
                if (candidate != null) {
                    SseMessage.SubscriptionDataMessage(candidate.subscription, message.push.pub.data.data)
                } else {
                    SseMessage.UnknownMessage(
                        SseMessageData.UnknownData(
                            id,
                            type,
                            data,
                            "Couldn't to find any subscription candidate inside current subscriptions",
                        ),
                    )
                }
            }
            is SseMessageData.UnknownData -> {
                SseMessage.UnknownMessage(message)
            }
        }

    private fun parseMessage(
        id: String?,
        type: String?,
        data: String,
    ): SseMessageData {
        // Empty data yields UnknownData with no reason text, unlike the fallback at the end.
        if (data.isEmpty()) return SseMessageData.UnknownData(id, type, data)
        // Checked before any decoder runs, so an empty object, even one padded with whitespace
        // such as " {} ", is always classified as a ping.
        if (data.trim() == "{}") return SseMessageData.PingData
        // Decoders are tried in order and the first success wins. Because unknown keys are
        // ignored, data carrying an earlier type's fields decodes as that type even if it also
        // fits a later one, so reordering these blocks changes how events are classified.
        runCatching {
            json.decodeFromString<SseMessageData.ConnectData>(data)
        }.getOrNull()?.let { return it }
        runCatching {
            json.decodeFromString<SseMessageData.DisconnectData.DisconnectByRemoteData>(data)
        }.getOrNull()?.let { return it }
        runCatching {
            json.decodeFromString<SseMessageData.SubscribedData>(data)
        }.getOrNull()?.let { return it }
        runCatching {
            json.decodeFromString<SseMessageData.UnSubscribedData>(data)
        }.getOrNull()?.let { return it }
        runCatching {
            json.decodeFromString<SseMessageData.SubscriptionData>(data)
        }.getOrNull()?.let { return it }
        return SseMessageData.UnknownData(id, type, data, "Unknown data")
    }
}
