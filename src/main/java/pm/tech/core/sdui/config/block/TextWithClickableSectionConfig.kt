/*
 * Describes a text in which one substring is tappable and paired with a BehaviorConfig, and
 * serializes it by hand. Element indices 0, 1 and 2 (fullText, clickableSection, action) are
 * shared by the descriptor, deserialize, the companion's write and childSerializers. The two
 * strings go through the decoder's and encoder's string calls. Action goes through a serializer
 * held lazily in the companion's serializers array, so BehaviorConfig.serializer() is first
 * requested only when an action is encoded or decoded or child serializers are asked for. Equality
 * and hashing cover all three fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package pm.tech.core.sdui.config.block

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationStrategy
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
import pm.tech.core.sdui.config.action.BehaviorConfig

@Serializable(with = TextWithClickableSectionConfig.TextWithClickableSectionConfigSerializer::class)
class TextWithClickableSectionConfig(
    val fullText: String,
    val clickableSection: String,
    val action: BehaviorConfig
) {
    /** The behavior a tap on the clickable section starts: [action], under the name presenters read. */
    val behavior: BehaviorConfig
        get() = action

    object TextWithClickableSectionConfigSerializer : GeneratedSerializer<TextWithClickableSectionConfig> {
        /**
         * All three elements are required. The name string is the one that formats recording a
         * type name will use for this class.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("pm.tech.core.sdui.config.block.TextWithClickableSectionConfig", this, 3).apply {
            addElement("fullText", false)
            addElement("clickableSection", false)
            addElement("action", false)
        }

        override fun serialize(encoder: Encoder, value: TextWithClickableSectionConfig) {
            val output = encoder.beginStructure(descriptor)
            write(value, output, descriptor)
            output.endStructure(descriptor)
        }

        @Suppress("UNCHECKED_CAST")
        override fun deserialize(decoder: Decoder): TextWithClickableSectionConfig {
            val dec = decoder.beginStructure(descriptor)
            // Local copy of the companion's lazy slots; only slot 2 is filled, and the slots for
            // the two strings stay null because strings are read directly.
            val ser0 = serializers
            var seen0 = 0
            var _fullText: String? = null
            var _clickableSection: String? = null
            var _action: BehaviorConfig? = null
            // Ordered-input path: all three elements are read by index and the mask is set to 0x7
            // at once. Null is passed as the previous action because none has been read yet.
            if (dec.decodeSequentially()) {
                _fullText = dec.decodeStringElement(descriptor, 0)
                _clickableSection = dec.decodeStringElement(descriptor, 1)
                _action = dec.decodeSerializableElement(descriptor, 2, ser0[2]!!.value as DeserializationStrategy<BehaviorConfig>, null)
                seen0 = 0x7
            } else {
                main@ while (true) {
                    when (val index = dec.decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@main
                        0 -> {
                            _fullText = dec.decodeStringElement(descriptor, 0)
                            seen0 = seen0 or 0x1
                        }
                        1 -> {
                            _clickableSection = dec.decodeStringElement(descriptor, 1)
                            seen0 = seen0 or 0x2
                        }
                        2 -> {
                            // Passes any action already read, so a repeated element reaches the
                            // BehaviorConfig serializer together with it; whether that value is
                            // replaced or merged is up to the decoder and that serializer.
                            _action = dec.decodeSerializableElement(descriptor, 2, ser0[2]!!.value as DeserializationStrategy<BehaviorConfig>, _action)
                            seen0 = seen0 or 0x4
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            dec.endStructure(descriptor)
            // All three fields are required
            if (0x7 != (seen0 and 0x7)) {
                // Bits 0x1, 0x2 and 0x4 track fullText, clickableSection and action. For example,
                // a missing action leaves the mask at 0x3; 0x3 and 0x7 gives 0x3, so this reports
                // the missing element.
                throwMissingFieldException(seen0, 0x7, descriptor)
            }
            // Nothing here checks that clickableSection occurs inside fullText; any two strings
            // are accepted.
            return TextWithClickableSectionConfig(
                fullText = _fullText!!,
                clickableSection = _clickableSection!!,
                action = _action!!
            )
        }

        /**
         * The order must follow the descriptor; reading the third entry forces the lazy
         * BehaviorConfig serializer.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            String.serializer(),
            String.serializer(),
            serializers[2]!!.value
        )
    }

    companion object {
        /**
         * Sized to the element count and indexed by element. PUBLICATION mode lets concurrent
         * first callers each compute the serializer, but all of them then see one stored instance.
         */
        private val serializers = arrayOfNulls<Lazy<KSerializer<*>>>(3).also {
            it[2] = lazy(LazyThreadSafetyMode.PUBLICATION) { behaviorConfigSerializer() }
        }

        private fun behaviorConfigSerializer(): KSerializer<*> {
            return BehaviorConfig.serializer()
        }

        @Suppress("UNCHECKED_CAST")
        fun write(config: TextWithClickableSectionConfig, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            val ser0 = serializers
            output.encodeStringElement(serialDesc, 0, config.fullText)
            output.encodeStringElement(serialDesc, 1, config.clickableSection)
            output.encodeSerializableElement(serialDesc, 2, ser0[2]!!.value as SerializationStrategy<BehaviorConfig>, config.action)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TextWithClickableSectionConfig) return false
        if (fullText != other.fullText) return false
        if (clickableSection != other.clickableSection) return false
        if (action != other.action) return false
        return true
    }

    override fun hashCode(): Int {
        var result = fullText.hashCode()
        result = 31 * result + clickableSection.hashCode()
        // For example, with the same two strings but a different action, the result differs by the
        // difference in action hashes, which equals also checks.
        result = 31 * result + action.hashCode()
        return result
    }

    override fun toString(): String {
        return "TextWithClickableSectionConfig(fullText=$fullText, clickableSection=$clickableSection, action=$action)"
    }
}
