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
        val value = originalSerializer.deserialize(decoder)
        // A non-JSON decoder fails the cast inside runCatching, so those formats get the value
        // exactly as decoded.
        return value
            .runCatching { resolve((decoder as JsonDecoder).decodeJsonElement()) }
            .getOrDefault(value)
    }

    override fun serialize(encoder: Encoder, value: T) {
        encoder.encodeSerializableValue(originalSerializer, value)
    }
}
