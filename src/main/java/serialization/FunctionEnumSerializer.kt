package serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Reads and writes an enum as the integer that [toRawValue] gives for each entry; [fromRawValue]
 * turns a read integer back into an entry (the subclasses map unknown numbers to a fallback).
 */
open class FunctionEnumSerializer<E : Enum<E>>(
    private val toRawValue: (E) -> Int,
    private val fromRawValue: (Int) -> E,
) : KSerializer<E> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        this::class.java.name,
        PrimitiveKind.INT,
    )

    override fun deserialize(decoder: Decoder): E = fromRawValue(decoder.decodeInt())

    override fun serialize(encoder: Encoder, value: E) {
        encoder.encodeInt(toRawValue(value))
    }
}
