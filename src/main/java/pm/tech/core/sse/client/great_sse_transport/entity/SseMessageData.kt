/*
 * Models each kind of message an SSE transport can produce as a case of one sealed interface, so a
 * when over SseMessageData can be exhaustive. The @Serializable cases mirror JSON object shapes
 * for kotlinx.serialization, while the internal disconnect, ping and unknown cases have no
 * serializer and are built directly in code.
 */
package pm.tech.core.sse.client.great_sse_transport.entity

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

sealed interface SseMessageData {
    @Serializable
    data class ConnectData(val id: Int, val connect: Data) : SseMessageData {
        @Serializable
        data class Data(
            val client: String,
            val version: String,
            val ping: Int,
            val pong: Boolean,
            val session: String,
            val node: String,
        )
    }

    /**
     * subscribe is kept as a raw JsonObject, so its fields are accepted without a fixed schema.
     */
    @Serializable
    data class SubscribedData(
        val id: Int,
        val subscribe: JsonObject
    ) : SseMessageData

    @Serializable
    data class UnSubscribedData(
        val id: Int,
        val unsubscribe: JsonObject
    ) : SseMessageData

    /**
     * The payload sits at push.pub.data.data and stays an undecoded JsonElement, leaving its type
     * to the channel's consumer.
     */
    @Serializable
    data class SubscriptionData(val push: Payload) : SseMessageData {
        @Serializable
        data class Payload(val channel: String, val pub: Pub)

        @Serializable
        data class Pub(val data: Data) {
            @Serializable
            data class Data(val data: JsonElement)
        }
    }

    sealed interface DisconnectData : SseMessageData {
        /**
         * reason is nullable, so a locally raised disconnect may carry no cause.
         */
        data class DisconnectByInternalData(val reason: Throwable?): DisconnectData
        @Serializable
        data class DisconnectByRemoteData(val push: Push): DisconnectData {
            @Serializable
            data class Push(
                val disconnect: Data
            )

            @Serializable
            data class Data(
                val code: Int,
                val reason: String,
            )
        }
    }

    data object PingData : SseMessageData

    /**
     * Every field is nullable, so a message can be represented even when its id, type or data is
     * absent.
     */
    data class UnknownData(
        val id: String?,
        val type: String?,
        val data: String?,
        val description: String? = null,
    ) : SseMessageData
}
