package serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Reads and writes an enum as a string: the entry's @SerialName, or its name. A string that no
 * entry has decodes as unknownValue instead of failing, so the server can add values.
 */
open class NamedEnumSerializer<E : Enum<E>>(
    private val values: Array<E>,
    private val unknownValue: E,
) : KSerializer<E> {

    private val namesByValue: Map<E, String> = values.associateWith { value ->
        value.declaringJavaClass.getField(value.name).getAnnotation(SerialName::class.java)?.value
            ?: value.name
    }

    private val valuesByName: Map<String, E> = namesByValue.entries.associate { (value, name) -> name to value }

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        unknownValue.declaringJavaClass.name,
        PrimitiveKind.STRING,
    )

    override fun deserialize(decoder: Decoder): E =
        valuesByName[decoder.decodeString()] ?: unknownValue

    override fun serialize(encoder: Encoder, value: E) {
        encoder.encodeString(namesByValue.getValue(value))
    }

    companion object {
        /** The ordinal the Java adapters name for an entry no string maps to: none. */
        const val SIZE: Int = -1
    }
}
