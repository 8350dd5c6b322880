/*
 * Serializes a kotlinx-datetime UtcOffset as a string primitive, writing it with toString and
 * reading it with UtcOffset.parse. For example, an offset of two hours round-trips as "+02:00".
 */
package app.serialization

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.datetime.UtcOffset
import kotlinx.serialization.KSerializer

object UtcOffsetSerializer : KSerializer<UtcOffset> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "kotlinx.datetime.UtcOffset",
        PrimitiveKind.STRING
    )

    override fun serialize(
        encoder: Encoder,
        value: UtcOffset,
    ) = encoder.encodeString(value.toString())

    /**
     * Throws for a string that is not a valid offset.
     */
    override fun deserialize(decoder: Decoder): UtcOffset =
        UtcOffset.parse(decoder.decodeString())
}
