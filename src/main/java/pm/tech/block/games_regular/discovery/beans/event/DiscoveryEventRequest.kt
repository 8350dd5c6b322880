package pm.tech.block.games_regular.discovery.beans.event

import discovery.serialization.DiscoveryEventRequestSerializer
import fallback.JsonFallback
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import pm.tech.block.games_regular.discovery.utils.serializer.AbaButtonSerializer

/**
 * An event the service page posts to the app ({"type": "event", "id": ..., "scope": ...,
 * "payload": ...}); the id picks the subtype (see DiscoveryEventRequestSerializer).
 */
@Serializable(DiscoveryEventRequestSerializer::class)
sealed class DiscoveryEventRequest {

    /**
     * The page asks to follow a campaign link.
     */
    @Serializable
    data class Redirect(
        val id: String,
        val scope: String,
        val payload: Payload,
    ) : DiscoveryEventRequest() {
        @Serializable
        data class Payload(val link: String)
    }

    /**
     * The page moved to another page of its own: the toolbar title and buttons to show.
     */
    @Serializable
    data class ChangePage(
        val id: String,
        val scope: String,
        val payload: Payload,
    ) : DiscoveryEventRequest() {

        @Serializable
        data class Payload(
            val title: String = "",
            val primary: Button? = null,
            val secondary: Button? = null,
        ) {
            /**
             * A toolbar button; pressing it answers the page with [callbackMessage]'s button.
             */
            @Serializable
            data class Button(
                @SerialName("title") val btnTitle: String = "",
                @SerialName("callback") val callbackMessage: CallbackMessage,
            )

            @Serializable
            data class CallbackMessage(val payload: CallbackPayload)

            @Serializable
            data class CallbackPayload(
                @Serializable(AbaButtonSerializer::class) val button: AbaButton,
            )
        }
    }

    @Serializable
    data class ChangeUserBalance(
        val id: String,
        val scope: String? = null,
    ) : DiscoveryEventRequest()

    @Serializable
    data class ClipboardCopy(
        val id: String,
        val scope: String? = null,
        val payload: Payload,
    ) : DiscoveryEventRequest() {
        @Serializable
        data class Payload(val text: String = "")
    }

    /**
     * The page asks to share; the payload is kept as the page sent it.
     */
    @Serializable
    data class Share(
        val id: String,
        val scope: String? = null,
        val payload: Payload = Payload(JsonNull),
    ) : DiscoveryEventRequest() {
        @Serializable(PayloadSerializer::class)
        data class Payload(val json: JsonElement)

        internal class PayloadSerializer : KSerializer<Payload> {
            override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

            override fun deserialize(decoder: Decoder): Payload =
                Payload(decoder.decodeSerializableValue(JsonElement.serializer()))

            override fun serialize(encoder: Encoder, value: Payload) {
                encoder.encodeSerializableValue(JsonElement.serializer(), value.json)
            }
        }
    }

    /**
     * Events the app takes no part in.
     */
    @Serializable
    data class Ignored(
        val id: String,
        val scope: String? = null,
    ) : DiscoveryEventRequest()

    /**
     * The page failed to render; keeps the raw JSON it was read from.
     */
    @Serializable
    data class Error(
        val id: String? = null,
        val scope: String? = null,
        val originalJson: JsonElement? = null,
    ) : DiscoveryEventRequest(), JsonFallback<Error> {
        override fun fallback(json: JsonElement): Error = copy(originalJson = json)
    }

    /**
     * An event of an unrecognised kind; keeps the raw JSON it was read from.
     */
    @Serializable
    data class Unknown(
        val id: String? = null,
        val scope: String? = null,
        val originalJson: JsonElement? = null,
    ) : DiscoveryEventRequest(), JsonFallback<Unknown> {
        override fun fallback(json: JsonElement): Unknown = copy(originalJson = json)
    }
}
