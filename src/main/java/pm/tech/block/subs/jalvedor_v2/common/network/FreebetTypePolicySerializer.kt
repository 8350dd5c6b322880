/*
 * Converts a freebet bet type between a JSON string and FreebetBetType. A known server name
 * becomes ParsedBetType and any other string becomes UnknownBetType, and serialize writes either
 * one back as the same string, so unknown values survive a round trip.
 */
package pm.tech.block.subs.jalvedor_v2.common.network

import androidx.annotation.Keep
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonPrimitive

@Keep
internal object FreebetTypePolicySerializer : KSerializer<FreebetBetType> {
    // Values the client does not know are kept as raw strings instead of failing
    override fun deserialize(decoder: Decoder): FreebetBetType {
        // The cast limits this serializer to the Json format, and any other decoder throws
        // ClassCastException here. A JSON object or array fails at jsonPrimitive.
        val rawValue = (decoder as JsonDecoder).decodeJsonElement().jsonPrimitive.content
        return FreebetBetType.ParsedBetType.BetKind.findByServerName(rawValue)?.let(FreebetBetType::ParsedBetType)
            ?: FreebetBetType.UnknownBetType(rawValue)
    }

    override fun serialize(
        encoder: Encoder,
        value: FreebetBetType,
    ) = encoder.encodeString(
        when (value) {
            is FreebetBetType.ParsedBetType -> value.value.serverName
            is FreebetBetType.UnknownBetType -> value.rawValue
        },
    )

    /**
     * It is declared as a plain string, which matches what serialize writes for both variants.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(
            this::class.java.simpleName,
            PrimitiveKind.STRING,
        )
}
