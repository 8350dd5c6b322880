package serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Reads and writes an enum as the integer the server sends for it. The two functions do the
 * mapping: [toRawValue] gives an entry's number, [fromRawValue] the entry of a number (the
 * subclasses map unknown numbers to an UNKNOWN entry instead of failing).
 */
open class FunctionEnumSerializer<T>(
    private val toRawValue: (T) -> Int,
    private val fromRawValue: (Int) -> T,
) : KSerializer<T> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        this::class.java.name,
        PrimitiveKind.INT,
    )

    override fun deserialize(decoder: Decoder): T = fromRawValue(decoder.decodeInt())

    override fun serialize(encoder: Encoder, value: T) {
        encoder.encodeInt(toRawValue(value))
    }
}
