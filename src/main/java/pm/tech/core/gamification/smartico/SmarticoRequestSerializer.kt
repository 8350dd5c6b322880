/*
 * Encode-only serializer for the request type: it checks the runtime subtype and hands the value
 * to that subtype's own serializer, so the output is the subtype's own fields with no type field
 * added here. Decoding always throws.
 */
package pm.tech.core.gamification.smartico

import androidx.annotation.Keep
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Keep
internal object SmarticoRequestSerializer : KSerializer<SmarticoRequest> {
    /**
     * The descriptor declares no elements; the encoded shape comes from the subtype serializers
     * used below.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        serialName = "SmarticoRequest",
    )

    override fun deserialize(decoder: Decoder): Nothing {
        throw UnsupportedOperationException("SmarticoRequest is not deserializable")
    }

    override fun serialize(encoder: Encoder, value: SmarticoRequest) {
        // Each branch passes the concrete serializer, so the output matches what encoding the
        // subtype directly would produce.
        when (value) {
            is SmarticoRequest.InitSession -> {
                encoder.encodeSerializableValue(SmarticoRequest.InitSession.serializer(), value)
            }

            is SmarticoRequest.IdentifyUser -> {
                encoder.encodeSerializableValue(SmarticoRequest.IdentifyUser.serializer(), value)
            }

            is SmarticoRequest.IdentifiedRequest -> {
                encoder.encodeSerializableValue(SmarticoRequest.IdentifiedRequest.serializer(), value)
            }

            is SmarticoRequest.Pong -> {
                encoder.encodeSerializableValue(SmarticoRequest.Pong.serializer(), value)
            }

            is SmarticoRequest.RawData -> {
                encoder.encodeSerializableValue(SmarticoRequest.RawData.serializer(), value)
            }
        }
    }

}
