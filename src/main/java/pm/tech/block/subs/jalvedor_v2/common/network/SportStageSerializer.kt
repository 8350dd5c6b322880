/*
 * Maps a sport stage to and from one JSON string. Decoding matches the primitive's text exactly
 * against the known server names, so "live" becomes Parsed(Live), while "LIVE" or "finished"
 * become Unknown holding that text. Encoding writes the server name or the kept raw text, so
 * unknown stages survive a round trip.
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
object SportStageSerializer : KSerializer<SportStage> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(javaClass.simpleName, PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): SportStage {
        val name = (decoder as JsonDecoder).decodeJsonElement().jsonPrimitive.content
        return when (val stage = SportStage.Parsed.KnownStage.fromServerName(name)) {
            null -> SportStage.Unknown(rawValue = name)
            else -> SportStage.Parsed(value = stage)
        }
    }

    override fun serialize(encoder: Encoder, value: SportStage) {
        val name = when (value) {
            is SportStage.Parsed -> value.value.serverName
            is SportStage.Unknown -> value.rawValue
        }
        encoder.encodeString(name)
    }
}
