/*
 * Converts BigDecimal values without going through Double, so every digit and the scale survive.
 * For JSON it reads either a quoted or an unquoted value and writes an unquoted number in plain
 * notation; other formats use a string.
 */
package pm.tech.network.serialisable

import androidx.annotation.Keep
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonUnquotedLiteral
import kotlinx.serialization.json.jsonPrimitive
import java.math.BigDecimal

@Keep
internal object BigDecimalSerializer : KSerializer<BigDecimal> {

    /**
     * The descriptor declares STRING even though JSON output is written as a bare number literal.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("java.math.BigDecimal", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): BigDecimal {
        return when (decoder) {
            is JsonDecoder -> {
                // Taking the primitive's content accepts both "1.50" and 1.50, and
                // BigDecimal("1.50") keeps scale 2; a JSON null gives the text "null", which
                // BigDecimal rejects with NumberFormatException.
                val jsonPrimitive = decoder
                    .decodeJsonElement()
                    .jsonPrimitive
                    .content
                BigDecimal(jsonPrimitive)
            }

            else -> {
                val string = decoder.decodeString()
                BigDecimal(string)
            }
        }
    }

    override fun serialize(encoder: Encoder, value: BigDecimal) {
        when (encoder) {
            is JsonEncoder -> encoder.encodeJsonElement(
                element = JsonUnquotedLiteral(value.toPlainString()),
            )

            else -> encoder.encodeString(value.toPlainString())
        }
    }
}
