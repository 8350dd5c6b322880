/*
 * Holds one tab's id, link, title and two icon tokens plus optional badge conditions, and
 * serializes them with a hand-written kotlinx.serialization serializer. The five String elements
 * at indices 0–4 are required. Element 5, badgeConditions, is optional and nullable, and its list
 * serializer is built lazily in a six-slot table. serialize delegates element writing to the
 * companion's writeSelf between beginStructure and endStructure. deserialize gathers elements into
 * nullable locals and sets one flag bit per index read. After endStructure it checks bits 0–4
 * before building the object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package pm.tech.core.sdui.config.navigation

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = TabConfig.TabConfigSerializer::class)
data class TabConfig(
    val id: String,
    val link: String,
    val title: String,
    val iconToken: String,
    val selectedIconToken: String,
    val badgeConditions: List<String>? = null,
) {
    companion object {
        /**
         * Only slot 5 is filled; slots 0–4 stay null because the String elements use the primitive
         * string calls. Every read of slot 5 goes through checkNotNull, which would throw
         * IllegalStateException if pointed at an empty slot.
         */
        private val serializers = arrayOfNulls<Lazy<KSerializer<*>>>(6).also { table ->
            table[5] = lazy<KSerializer<*>>(LazyThreadSafetyMode.PUBLICATION) { createBadgeConditionsSerializer() }
        }

        private fun createBadgeConditionsSerializer(): KSerializer<*> =
            ListSerializer(String.serializer())

        @JvmStatic fun getSerializers(): Array<Lazy<KSerializer<*>>?> = serializers

        @JvmStatic
        fun writeSelf(config: TabConfig, output: CompositeEncoder, descriptor: SerialDescriptor) {
            output.encodeStringElement(descriptor, 0, config.id)
            output.encodeStringElement(descriptor, 1, config.link)
            output.encodeStringElement(descriptor, 2, config.title)
            output.encodeStringElement(descriptor, 3, config.iconToken)
            output.encodeStringElement(descriptor, 4, config.selectedIconToken)
            // badgeConditions is written when it differs from its null default or when the format
            // asks for defaults. For example, a tab with badgeConditions = null and default
            // encoding off produces no badgeConditions key at all.
            if (output.shouldEncodeElementDefault(descriptor, 5) || config.badgeConditions != null) {
                output.encodeNullableSerializableElement(
                    descriptor,
                    5,
                    checkNotNull(getSerializers()[5]).value as SerializationStrategy<List<String>>,
                    config.badgeConditions,
                )
            }
        }
    }

    object TabConfigSerializer : GeneratedSerializer<TabConfig> {
        /**
         * Element order fixes the indices and flag bits used by writeSelf and deserialize: id 0
         * (0x1), link 1 (0x2), title 2 (0x4), iconToken 3 (0x8), selectedIconToken 4 (0x10),
         * badgeConditions 5 (0x20).
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "pm.tech.core.sdui.config.navigation.TabConfig",
            this,
            6,
        ).apply {
            addElement("id", isOptional = false)
            addElement("link", isOptional = false)
            addElement("title", isOptional = false)
            addElement("iconToken", isOptional = false)
            addElement("selectedIconToken", isOptional = false)
            // Optional, so its absence passes the missing-field check and the property keeps null.
            addElement("badgeConditions", isOptional = true)
        }

        override fun deserialize(decoder: Decoder): TabConfig {
            val descriptor = descriptor
            val composite = decoder.beginStructure(descriptor)
            val serializers = getSerializers()

            var flags = 0
            var id: String? = null
            var link: String? = null
            var title: String? = null
            var iconToken: String? = null
            var selectedIconToken: String? = null
            // Starts as null, so an absent key yields the same value as the constructor default.
            var badgeConditions: List<String>? = null

            // In sequential mode all six elements are read in order, so every bit, 0b111111, is
            // set at once.
            if (composite.decodeSequentially()) {
                id = composite.decodeStringElement(descriptor, 0)
                link = composite.decodeStringElement(descriptor, 1)
                title = composite.decodeStringElement(descriptor, 2)
                iconToken = composite.decodeStringElement(descriptor, 3)
                selectedIconToken = composite.decodeStringElement(descriptor, 4)
                badgeConditions = composite.decodeNullableSerializableElement(
                    descriptor,
                    5,
                    checkNotNull(serializers[5]).value,
                ) as List<String>?
                flags = 0b111111
            } else {
                // Each index sets its own bit. Indices may arrive in any order, a repeated index
                // overwrites the local, and any index outside 0–5 throws UnknownFieldException.
                loop@ while (true) {
                    when (val index = composite.decodeElementIndex(descriptor)) {
                        -1 -> break@loop
                        0 -> {
                            id = composite.decodeStringElement(descriptor, 0)
                            flags = flags or 0x1
                        }
                        1 -> {
                            link = composite.decodeStringElement(descriptor, 1)
                            flags = flags or 0x2
                        }
                        2 -> {
                            title = composite.decodeStringElement(descriptor, 2)
                            flags = flags or 0x4
                        }
                        3 -> {
                            iconToken = composite.decodeStringElement(descriptor, 3)
                            flags = flags or 0x8
                        }
                        4 -> {
                            selectedIconToken = composite.decodeStringElement(descriptor, 4)
                            flags = flags or 0x10
                        }
                        5 -> {
                            badgeConditions = composite.decodeNullableSerializableElement(
                                descriptor,
                                5,
                                checkNotNull(serializers[5]).value,
                                badgeConditions,
                            ) as List<String>?
                            flags = flags or 0x20
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            composite.endStructure(descriptor)
            // The first five elements are required; badgeConditions is optional
            if ((flags and 0x1f) != 0x1f) {
                // Masking with 0x1f ignores bit 0x20. For example, flags 0x1d (link absent) fails
                // because bit 0x2 is clear, while 0x1f without 0x20 passes.
                throwMissingFieldException(flags, 0x1f, descriptor)
            }
            // The !! assertions follow a passed check, so each required local was read.
            // badgeConditions is passed through as possibly null.
            return TabConfig(
                id = id!!,
                link = link!!,
                title = title!!,
                iconToken = iconToken!!,
                selectedIconToken = selectedIconToken!!,
                badgeConditions = badgeConditions,
            )
        }

        override fun serialize(encoder: Encoder, value: TabConfig) {
            val descriptor = descriptor
            val composite = encoder.beginStructure(descriptor)
            TabConfig.writeSelf(value, composite, descriptor)
            composite.endStructure(descriptor)
        }

        /**
         * The last entry wraps the list serializer with .nullable to match the nullable property;
         * the other five are plain String serializers in descriptor order.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            (checkNotNull(getSerializers()[5]).value as KSerializer<List<String>>).nullable,
        )
    }
}
