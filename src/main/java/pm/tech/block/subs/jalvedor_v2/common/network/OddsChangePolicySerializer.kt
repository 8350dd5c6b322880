/*
 * Converts odds-change policy values to and from a bare JSON string. Decoding looks the text up
 * among the known change kinds and wraps unmatched text as Unknown instead of failing. Encoding
 * writes back the server name or the kept raw text, so unrecognized values round-trip unchanged.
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
object OddsChangePolicySerializer : KSerializer<OddsChangePolicy> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(javaClass.simpleName, PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): OddsChangePolicy {
        // The cast only succeeds under the Json format, and jsonPrimitive throws if the value is
        // an object or array.
        val name = (decoder as JsonDecoder).decodeJsonElement().jsonPrimitive.content
        return when (val change = OddsChangePolicy.Parsed.ChangeKind.findByServerName(name)) {
            null -> OddsChangePolicy.Unknown(rawValue = name)
            else -> OddsChangePolicy.Parsed(value = change)
        }
    }

    override fun serialize(encoder: Encoder, value: OddsChangePolicy) {
        val name = when (value) {
            is OddsChangePolicy.Parsed -> value.value.serverName
            is OddsChangePolicy.Unknown -> value.rawValue
        }
        encoder.encodeString(name)
    }
}
