/*
 * Carries only an id as an AppearanceConfig subtype and serializes that id by hand as a
 * one-element object. The descriptor names the single required element, id, at index 0.
 * Deserialize reads that element with or without the index loop and rejects input that lacks it,
 * while serialize delegates to the companion's write. Equality and hashing depend on id alone.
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

@Serializable(with = UnknownAppearanceConfig.UnknownAppearanceConfigSerializer::class)
class UnknownAppearanceConfig(
    override val id: String
) : AppearanceConfig() {
    object UnknownAppearanceConfigSerializer : GeneratedSerializer<UnknownAppearanceConfig> {
        /**
         * The serial name is the full class name, and the one element it lists is required.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("pm.tech.core.sdui.config.block.UnknownAppearanceConfig", this, 1).apply {
            addElement("id", false)
        }

        override fun deserialize(decoder: Decoder): UnknownAppearanceConfig {
            val dec = decoder.beginStructure(descriptor)
            var seen0 = 0
            var _id: String? = null
            // Ordered-input path: id is read directly at index 0 and marked as seen.
            if (dec.decodeSequentially()) {
                _id = dec.decodeStringElement(descriptor, 0)
                seen0 = 0x1
            } else {
                main@ while (true) {
                    // Any index other than 0 throws UnknownFieldException; if id is yielded twice,
                    // the last value read is kept.
                    when (val index = dec.decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@main
                        0 -> {
                            _id = dec.decodeStringElement(descriptor, 0)
                            seen0 = 0x1
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            dec.endStructure(descriptor)
            // The id field is required
            if (0x1 != (seen0 and 0x1)) {
                // For example, an empty object leaves the mask at 0; 0 and 0x1 gives 0, so this
                // reports id as missing.
                throwMissingFieldException(seen0, 0x1, descriptor)
            }
            return UnknownAppearanceConfig(
                id = _id!!
            )
        }

        override fun serialize(encoder: Encoder, value: UnknownAppearanceConfig) {
            val output = encoder.beginStructure(descriptor)
            write(value, output, descriptor)
            output.endStructure(descriptor)
        }

        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            String.serializer()
        )
    }
    companion object {
        /**
         * Writes id unconditionally; the caller opens and closes the structure on the same
         * descriptor, as serialize does.
         */
        fun write(config: UnknownAppearanceConfig, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeStringElement(serialDesc, 0, config.id)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is UnknownAppearanceConfig) return false
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        // Matches equals, which compares only id, so equal ids always give equal hashes.
        return id.hashCode()
    }

    override fun toString(): String {
        return "UnknownAppearanceConfig(id=$id)"
    }
}
