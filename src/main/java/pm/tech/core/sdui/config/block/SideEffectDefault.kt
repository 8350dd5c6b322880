/*
 * Holds a required title and message and converts them to and from any kotlinx.serialization
 * format through a hand-written serializer. The serializer's descriptor fixes the element indices
 * (title 0, message 1). Deserialize reads elements by those indices and tracks which ones arrived
 * in a bitmask. Serialize delegates to the companion's writeSelf, which writes the elements in the
 * same order. Equality, hash and string form all use both fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package pm.tech.core.sdui.config.block

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = SideEffectDefault.SideEffectDefaultSerializer::class)
class SideEffectDefault(
    val title: String,
    val message: String
) {
    object SideEffectDefaultSerializer : GeneratedSerializer<SideEffectDefault> {
        /**
         * The index order set here is shared by deserialize, writeSelf and childSerializers, so
         * reordering elements means changing all three. Both elements are non-optional, so input
         * may not omit either.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("pm.tech.core.sdui.config.block.SideEffectDefault", this, 2).apply {
            addElement("title", false)
            addElement("message", false)
        }

        override fun deserialize(decoder: Decoder): SideEffectDefault {
            val dec = decoder.beginStructure(descriptor)
            // Bit 0x1 is set once title is read and bit 0x2 once message is read; for example,
            // input carrying only title ends with the mask at 0x1.
            var seen0 = 0
            var _title: String? = null
            var _message: String? = null
            // When the decoder reports that elements come in declaration order with none missing,
            // both are read by index without the lookup loop, and the mask is set to 0x3 at once.
            if (dec.decodeSequentially()) {
                _title = dec.decodeStringElement(descriptor, 0)
                _message = dec.decodeStringElement(descriptor, 1)
                seen0 = 0x3
            } else {
                main@ while (true) {
                    // Any index other than 0 or 1 aborts with UnknownFieldException; if the
                    // decoder yields the same index twice, the later value replaces the earlier
                    // one.
                    when (val index = dec.decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@main
                        0 -> {
                            _title = dec.decodeStringElement(descriptor, 0)
                            seen0 = seen0 or 0x1
                        }
                        1 -> {
                            _message = dec.decodeStringElement(descriptor, 1)
                            seen0 = seen0 or 0x2
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            dec.endStructure(descriptor)
            // Both fields are required
            if (0x3 != (seen0 and 0x3)) {
                // With only title read, 0x1 and 0x3 gives 0x1, so this reports message as missing
                // and no object is built.
                throwMissingFieldException(seen0, 0x3, descriptor)
            }
            // Once the mask check passes, both locals have been assigned non-null strings, so
            // these assertions cannot fail.
            return SideEffectDefault(
                title = _title!!,
                message = _message!!
            )
        }

        override fun serialize(encoder: Encoder, value: SideEffectDefault) {
            val output = encoder.beginStructure(descriptor)
            writeSelf(value, output, descriptor)
            output.endStructure(descriptor)
        }

        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            String.serializer(),
            String.serializer()
        )
    }

    companion object {
        /**
         * Writes both elements unconditionally, in index order. The caller must open the structure
         * with the same descriptor beforehand and close it afterwards, as serialize does.
         */
        fun writeSelf(sed: SideEffectDefault, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeStringElement(serialDesc, 0, sed.title)
            output.encodeStringElement(serialDesc, 1, sed.message)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SideEffectDefault) return false
        if (title != other.title) return false
        if (message != other.message) return false
        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + message.hashCode()
        return result
    }

    override fun toString(): String {
        return "SideEffectDefault(title=$title, message=$message)"
    }
}
