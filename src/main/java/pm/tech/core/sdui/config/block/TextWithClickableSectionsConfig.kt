/*
 * Describes a text with any number of tappable substrings, each paired with its own
 * BehaviorConfig, and serializes both levels by hand. The outer type holds fullText and a list of
 * nested ClickableSection values, and its serializer handles the list through a ListSerializer
 * wrapped around the section serializer. Both levels follow the same scheme. A descriptor fixes
 * the element indices, and deserialize tracks read elements in a bitmask and rejects input lacking
 * any of them. A companion write emits all elements in index order, and a lazy per-index array
 * holds the serializer for the one non-string element.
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
import kotlinx.serialization.builtins.ListSerializer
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

@Serializable(with = TextWithClickableSectionsConfig.TextWithClickableSectionsConfigSerializer::class)
class TextWithClickableSectionsConfig(
    val fullText: String,
    val sections: List<ClickableSection>
) {
    /**
     * One tappable substring together with the behavior it starts, encoded as an object with
     * clickableSection at index 0 and action at index 1.
     */
    @Serializable(with = ClickableSection.ClickableSectionSerializer::class)
    class ClickableSection(
        val clickableSection: String,
        val action: BehaviorConfig
    ) {
        object ClickableSectionSerializer : GeneratedSerializer<ClickableSection> {
            /**
             * The serial name sits under the outer class's name; both elements are required.
             */
            override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("pm.tech.core.sdui.config.block.TextWithClickableSectionsConfig.ClickableSection", this, 2).apply {
                addElement("clickableSection", false)
                addElement("action", false)
            }

            override fun serialize(encoder: Encoder, value: ClickableSection) {
                val output = encoder.beginStructure(descriptor)
                write(value, output, descriptor)
                output.endStructure(descriptor)
            }

            @Suppress("UNCHECKED_CAST")
            override fun deserialize(decoder: Decoder): ClickableSection {
                val dec = decoder.beginStructure(descriptor)
                // Only slot 1 is filled; slot 0 stays null because the string is read directly.
                val ser0 = serializers
                var seen0 = 0
                var _clickableSection: String? = null
                var _action: BehaviorConfig? = null
                // Ordered-input path: both elements are read by index and the mask is set to 0x3
                // without looping.
                if (dec.decodeSequentially()) {
                    _clickableSection = dec.decodeStringElement(descriptor, 0)
                    _action = dec.decodeSerializableElement(descriptor, 1, ser0[1]!!.value as DeserializationStrategy<BehaviorConfig>, null)
                    seen0 = 0x3
                } else {
                    main@ while (true) {
                        when (val index = dec.decodeElementIndex(descriptor)) {
                            CompositeDecoder.DECODE_DONE -> break@main
                            0 -> {
                                _clickableSection = dec.decodeStringElement(descriptor, 0)
                                seen0 = seen0 or 0x1
                            }
                            1 -> {
                                // Hands over any action already read for a repeated element;
                                // whether it is replaced or merged depends on the decoder and
                                // BehaviorConfig's serializer.
                                _action = dec.decodeSerializableElement(descriptor, 1, ser0[1]!!.value as DeserializationStrategy<BehaviorConfig>, _action)
                                seen0 = seen0 or 0x2
                            }
                            else -> throw UnknownFieldException(index)
                        }
                    }
                }
                dec.endStructure(descriptor)
                // Both fields are required
                if (0x3 != (seen0 and 0x3)) {
                    // For example, a section object carrying only an action leaves the mask at
                    // 0x2. Since 0x2 and 0x3 differs from 0x3, this reports clickableSection as
                    // missing.
                    throwMissingFieldException(seen0, 0x3, descriptor)
                }
                return ClickableSection(
                    clickableSection = _clickableSection!!,
                    action = _action!!
                )
            }

            override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
                String.serializer(),
                serializers[1]!!.value
            )
        }

        companion object {
            /**
             * Per-index lazy slots. Under a race, PUBLICATION mode may compute
             * BehaviorConfig.serializer() more than once, but it keeps a single result.
             */
            private val serializers = arrayOfNulls<Lazy<KSerializer<*>>>(2).also {
                it[1] = lazy(LazyThreadSafetyMode.PUBLICATION) { behaviorConfigSerializer() }
            }

            private fun behaviorConfigSerializer(): KSerializer<*> {
                return BehaviorConfig.serializer()
            }

            @Suppress("UNCHECKED_CAST")
            fun write(section: ClickableSection, output: CompositeEncoder, serialDesc: SerialDescriptor) {
                val ser0 = serializers
                output.encodeStringElement(serialDesc, 0, section.clickableSection)
                output.encodeSerializableElement(serialDesc, 1, ser0[1]!!.value as SerializationStrategy<BehaviorConfig>, section.action)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is ClickableSection) return false
            if (clickableSection != other.clickableSection) return false
            if (action != other.action) return false
            return true
        }

        override fun hashCode(): Int {
            var result = clickableSection.hashCode()
            // Uses the same fields as equals, so equal sections always produce equal hashes.
            result = 31 * result + action.hashCode()
            return result
        }

        override fun toString(): String {
            return "ClickableSection(clickableSection=$clickableSection, action=$action)"
        }
    }

    object TextWithClickableSectionsConfigSerializer : GeneratedSerializer<TextWithClickableSectionsConfig> {
        /**
         * fullText sits at index 0 and sections at index 1, and both are required. An empty list
         * still passes, because only the element's presence is checked.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("pm.tech.core.sdui.config.block.TextWithClickableSectionsConfig", this, 2).apply {
            addElement("fullText", false)
            addElement("sections", false)
        }

        override fun serialize(encoder: Encoder, value: TextWithClickableSectionsConfig) {
            val output = encoder.beginStructure(descriptor)
            write(value, output, descriptor)
            output.endStructure(descriptor)
        }

        @Suppress("UNCHECKED_CAST")
        override fun deserialize(decoder: Decoder): TextWithClickableSectionsConfig {
            val dec = decoder.beginStructure(descriptor)
            // Slot 1 holds the list serializer; slot 0 stays null.
            val ser0 = serializers
            var seen0 = 0
            var _fullText: String? = null
            var _sections: List<ClickableSection>? = null
            if (dec.decodeSequentially()) {
                _fullText = dec.decodeStringElement(descriptor, 0)
                // Decodes the whole list in one call. Each item goes through
                // ClickableSectionSerializer, so a section lacking either field makes the outer
                // decode fail too.
                _sections = dec.decodeSerializableElement(descriptor, 1, ser0[1]!!.value as DeserializationStrategy<List<ClickableSection>>, null)
                seen0 = 0x3
            } else {
                main@ while (true) {
                    when (val index = dec.decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@main
                        0 -> {
                            _fullText = dec.decodeStringElement(descriptor, 0)
                            seen0 = seen0 or 0x1
                        }
                        1 -> {
                            // If sections appears twice, the earlier list is passed as the
                            // previous value; whether items are appended or replaced depends on
                            // the decoder and the list serializer.
                            _sections = dec.decodeSerializableElement(descriptor, 1, ser0[1]!!.value as DeserializationStrategy<List<ClickableSection>>, _sections)
                            seen0 = seen0 or 0x2
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            dec.endStructure(descriptor)
            // Both fields are required
            if (0x3 != (seen0 and 0x3)) {
                // A missing sections element leaves the mask at 0x1; 0x1 and 0x3 gives 0x1, so the
                // missing element is reported and no object is built.
                throwMissingFieldException(seen0, 0x3, descriptor)
            }
            return TextWithClickableSectionsConfig(
                fullText = _fullText!!,
                sections = _sections!!
            )
        }

        /**
         * The order must follow the descriptor; reading the second entry forces the lazy list
         * serializer.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            String.serializer(),
            serializers[1]!!.value
        )
    }

    companion object {
        private val serializers = arrayOfNulls<Lazy<KSerializer<*>>>(2).also {
            // Built on first use from the nested section serializer, so it is first created only
            // when a list is encoded or decoded or child serializers are requested.
            it[1] = lazy(LazyThreadSafetyMode.PUBLICATION) { clickableSectionListSerializer() }
        }

        private fun clickableSectionListSerializer(): KSerializer<*> {
            return ListSerializer(ClickableSection.ClickableSectionSerializer)
        }

        @Suppress("UNCHECKED_CAST")
        fun write(config: TextWithClickableSectionsConfig, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            val ser0 = serializers
            output.encodeStringElement(serialDesc, 0, config.fullText)
            // The list serializer writes each section through
            // ClickableSectionSerializer.serialize, which opens its own nested structure for each
            // item.
            output.encodeSerializableElement(serialDesc, 1, ser0[1]!!.value as SerializationStrategy<List<ClickableSection>>, config.sections)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TextWithClickableSectionsConfig) return false
        if (fullText != other.fullText) return false
        // List equality is positional and uses ClickableSection.equals, so the same sections in a
        // different order compare unequal.
        if (sections != other.sections) return false
        return true
    }

    override fun hashCode(): Int {
        var result = fullText.hashCode()
        // sections.hashCode() combines the item hashes in order, so reordering the sections
        // usually changes the result, which stays consistent with equals.
        result = 31 * result + sections.hashCode()
        return result
    }

    override fun toString(): String {
        return "TextWithClickableSectionsConfig(fullText=$fullText, sections=$sections)"
    }
}
