package serialization.fallback

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

/**
 * Wraps another serializer to give the decoded value a chance to resolve itself, while
 * serialization stays unchanged.
 */
class ResilientSerializer<T : Fallback<T>>(
    private val originalSerializer: KSerializer<T>,
) : KSerializer<T> {

    override val descriptor: SerialDescriptor = originalSerializer.descriptor

    // Lets the decoded value resolve itself against the JSON decoder; keeps the plain value on any failure.
    override fun deserialize(decoder: Decoder): T {
        // A non-JSON decoder has no element to resolve against, so those formats get the value
        // exactly as decoded.
        if (decoder !is JsonDecoder) return originalSerializer.deserialize(decoder)
        val element = decoder.decodeJsonElement()
        val value = decoder.json.decodeFromJsonElement(originalSerializer, element)
        return value
            .runCatching { resolve(element) }
            .getOrDefault(value)
    }

    override fun serialize(encoder: Encoder, value: T) {
        encoder.encodeSerializableValue(originalSerializer, value)
    }
}
