/*
 * Converts ServerDateTime to and from a JSON string. Decoding takes the text of the JSON primitive
 * and tries the shared parser. If the parser gives no date, the untouched text becomes Unknown.
 * Encoding writes a Parsed date as an ISO-8601 instant in UTC and an Unknown as its original text.
 * The companion parser must be set before the first decode.
 */
package pm.tech.core.utils_date_time.serialization

import androidx.annotation.Keep
import app.date.DateParsing
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonPrimitive

@Keep
class ServerDateTimeSerializer : KSerializer<ServerDateTime> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        ServerDateTimeSerializer::class.java.simpleName,
        PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): ServerDateTime {
        // The cast ties this serializer to JSON, and any other decoder throws ClassCastException.
        val serverDate = (decoder as JsonDecoder)
            .decodeJsonElement()
            .jsonPrimitive
            .content

        // A null from the parser yields Unknown holding the same text, so nothing read is lost.
        return parser.parseDate(serverDate)?.let {
            ServerDateTime.Parsed(it)
        } ?: ServerDateTime.Unknown(serverDate)
    }

    override fun serialize(encoder: Encoder, value: ServerDateTime) {
        // Written back as the server's ISO text, so a shared bet carries its dates.
        encoder.encodeString(
            when (value) {
                is ServerDateTime.Parsed -> value.date.toInstant().toString()
                is ServerDateTime.Unknown -> value.rawDate
            }
        )
    }

    companion object {
        // Set at application start by ServerDateTimeInitializer.
        lateinit var parser: DateParsing
    }
}
